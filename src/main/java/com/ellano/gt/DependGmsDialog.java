/*
 * Dialog telling the user that Google Play was not found, shown with the pop_custom_dialog_theme
 * style. init looks up the message text by its resource name through DrawableUtils and gives the
 * OK button a listener that dismisses the dialog.
 */
package com.ellano.gt;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellano.gt.support.CommonUtils;

import org.pelvivel.sdk.dialog.BaseDialog;
import org.pelvivel.sdk.tools.DrawableUtils;

public final class DependGmsDialog extends BaseDialog {
    private AppDownloader task;

    DependGmsDialog(AppDownloader task, Context context, int themeResId) {
        super(context, R.style.pop_custom_dialog_theme);
        this.task = task;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_depend_gms;
    }

    @Override
    protected final void init() {
        View btnOk = this.findViewById(R.id.btn_ok);
        TextView tvContent = this.findViewById(R.id.tv_content);
        tvContent.setText(DrawableUtils.getString(this.context, "google_play_not_found"));
        btnOk.setOnClickListener(new DependGmsOkListener(this));
    }

    @Override
    protected final int getContentWidth() {
        // fixed content width based on 300.0F
        return CommonUtils.dpToPx(this.context, 300.0F);
    }
}
