/*
 * Decides whether the privacy dialog must be shown, based on an int under the privacy key in the
 * global preferences. Values other than 0 and 2 report to the callback at once with no UI. A 0 is
 * first rewritten to 2; both 0 and 2 then show a PrivacyDialog, which reports through the same
 * callback when dismissed.
 */
package com.ellano.gt.ui.home;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import org.pelvivel.sdk.tools.SharedPrefs;

public final class PrivacyChecker {

    private PrivacyChecker() {
    }

    // Stored state: 0 = dialog never shown, 1 = agreed, 2 = shown but not agreed
    @MainThread
    public static void checkAndShow(Context context, FragmentManager fragmentManager, kotlin.jvm.functions.Function1<? super Boolean, Unit> onResult) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        int defAgree = SharedPrefs.open(context, "sp_global_config")
                                  .getInt("sp_key_agree_privacy", 0);
        // Example: stored 1 gives callback true with no dialog, while any other unknown value such
        // as 3 gives callback false.
        if (!(defAgree == 0 || defAgree == 2)) {
            onResult.invoke(defAgree == 1);
            return;
        }
        if (defAgree == 0) {
            SharedPrefs.open(context, "sp_global_config")
                       .putInt("sp_key_agree_privacy", 2);
        }
        PrivacyDialog dialog = new PrivacyDialog();
        dialog.setOnResult(onResult);
        // The callback is not called here; it runs later from the dialog's onDismiss. The tag
        // identifies the dialog in the fragment manager.
        dialog.show(fragmentManager, "checkPrivacyAndShowDialog");
    }

    public static boolean isAgreed(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return SharedPrefs.open(context, "sp_global_config")
                          .getInt("sp_key_agree_privacy", 0) == 1;
    }

    /**
     * Its byte argument is ignored; it exists so PrivacyDialog can build its Companion despite the
     * private no-arg constructor.
     */
    public PrivacyChecker(byte b) {
        this();
    }
}
