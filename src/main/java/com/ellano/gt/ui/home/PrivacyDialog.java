/*
 * Dialog fragment asking the user to accept the privacy terms. onViewCreated fills the title and
 * two text blocks and wires the agree button to AgreeClickListener. The first block has coloured
 * tappable links handled by LinkClickHandler; the second is HTML with the app name inserted. The
 * listener stores agreement, and onDismiss runs on every close, agreed or cancelled. It passes
 * true to the callback from setOnResult only when the stored value is 1.
 */
package com.ellano.gt.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.ellano.gt.R;
import com.ellano.gt.support.LinkTextBuilder;

import org.pelvivel.sdk.tools.SharedPrefs;

public final class PrivacyDialog extends DialogFragment {

    /**
     * Holds a PrivacyChecker built through its byte constructor; PrivacyChecker's methods are
     * static, so this instance carries no state.
     */
    public static final PrivacyChecker Companion = new PrivacyChecker((byte) 0);

    /**
     * Set by PrivacyChecker before show. A dialog recreated by the fragment manager starts with it
     * null, and then dismissal updates preferences but reports nothing.
     */
    private kotlin.jvm.functions.Function1<? super Boolean, Unit> onResult;

    public static final boolean isPrivacyAgreed(Context context) {
        return PrivacyChecker.isAgreed(context);
    }

    public final void setOnResult(kotlin.jvm.functions.Function1<? super Boolean, Unit> onResult) {
        this.onResult = onResult;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_privacy, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SharedPrefs prefs = SharedPrefs.open(getContext(), "sp_global_config");
        boolean isAgree = false;
        // Example: closing by back or outside tap leaves 2 and reports false, and after agree the
        // listener has written 1, so it reports true. A stored 0 is turned into 2 and reports
        // false.
        int defAgree = prefs.getInt("sp_key_agree_privacy", 0);
        if (defAgree == 0) {
            SharedPrefs.open(getContext(), "sp_global_config")
                       .putInt("sp_key_agree_privacy", 2);
        } else if (defAgree == 1) {
            isAgree = true;
        }
        kotlin.jvm.functions.Function1<? super Boolean, Unit> callback = onResult;
        if (callback != null) {
            callback.invoke(isAgree);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "view.findViewById<TextView>(R.id.tv_title)");
        // The welcome string takes the app name as its format argument.
        tvTitle.setText(getString(R.string.welcome, getString(R.string.app_name)));
        final TextView tvContent = view.findViewById(R.id.tv_content1);
        Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
        // LinkMovementMethod is needed for the link spans to react to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        String text1 = getString(R.string.dialog_privacy_content1);
        Intrinsics.checkExpressionValueIsNotNull(text1, "getString(R.string.dialog_privacy_content1)");
        LinkTextBuilder linkTextBuilder = new LinkTextBuilder(text1);
        Context context = getContext();
        // getContext is null once the fragment is detached; throwNpe then stops here instead of
        // passing null to ContextCompat.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        tvContent.setText(
                linkTextBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setLinkClickListener(new LinkClickHandler(this)).build());
        TextView tvContent2 = view.findViewById(R.id.tv_content2);
        Intrinsics.checkExpressionValueIsNotNull(tvContent2, "view.findViewById(R.id.tv_content2)");
        tvContent2.setMovementMethod(LinkMovementMethod.getInstance());
        String text2 = getString(R.string.dialog_privacy_content2);
        Intrinsics.checkExpressionValueIsNotNull(text2, "getString(R.string.dialog_privacy_content2)");
        String appName = getString(R.string.app_name);
        Intrinsics.checkExpressionValueIsNotNull(appName, "getString(R.string.app_name)");
        // Each __APP_NAME token is replaced case-sensitively (ignoreCase false) before the text is
        // parsed as HTML.
        tvContent2.setText(Html.fromHtml(StringsKt.replace(text2, "__APP_NAME", appName, false)));
        view.findViewById(R.id.tv_agree).setOnClickListener(new AgreeClickListener(this));
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps close the dialog without agreement, which onDismiss
            // then reports as false.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                Window window2 = dialog.getWindow();
                WindowManager.LayoutParams lp;
                if (window2 != null && (lp = window2.getAttributes()) != null) {
                    // Full-width dialog, height fitted to content, centred.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                } else {
                    lp = null;
                }
                window.setAttributes(lp);
            }
        }
    }
}
