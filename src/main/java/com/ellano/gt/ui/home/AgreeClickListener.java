/*
 * Handles a tap on the privacy dialog's agree button. It stores 1 under the privacy key in the
 * global preferences, sends a local agree broadcast, and then dismisses the dialog.
 */
package com.ellano.gt.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.pelvivel.sdk.tools.SharedPrefs;

final class AgreeClickListener implements View.OnClickListener {
    private PrivacyDialog dialog;

    AgreeClickListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SharedPrefs.open(dialog.getContext(), "sp_global_config")
                   .putInt("sp_key_agree_privacy", 1);
        Context context = dialog.getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                                 .sendBroadcast(new Intent("action.agree.privacy"));
        }
        // Dismissing comes after the write because onDismiss reads the stored value and reports
        // true only if it is already 1.
        dialog.dismissAllowingStateLoss();
    }
}
