/*
 * Built by InstallService with a message, a confirm label and a developer-mode flag; init binds
 * them to the layout's views. Cancel only dismisses, while confirm may open settings first.
 */
package com.ellano.gt.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ellano.gt.R;
import org.pelvivel.sdk.dialog.BaseDialog;

/**
 * Dialog telling the user the install was blocked. Its confirm button can open developer settings.
 */
final class InstallForbidDialog extends BaseDialog {
    /**
     * Used only to start the settings activity.
     */
    private InstallService installService;
    private String message;
    private String confirmText;
    private boolean developerMode;

    /**
     * The context is the current activity, while startActivity later goes through the service.
     */
    InstallForbidDialog(InstallService service, Context context, String message, String confirmText, boolean developerMode) {
        super(context);
        installService = service;
        this.message = message;
        this.confirmText = confirmText;
        this.developerMode = developerMode;
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    // Opens the developer options screen when developer mode is enabled
    private void onConfirmClick(boolean developerMode, View view) {
        // With developer mode off, confirm only dismisses. Any failure to open settings is
        // swallowed, and the dialog still closes.
        if (developerMode) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
            // context, not an Activity.
            try {
                // The action value of Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS.
                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.installService.startActivity(intent);
            } catch (Exception e) {
            }
        }
        dismiss();
    }

    @Override
    protected final int getLayoutId() {
        // The layout must hold tv_content and btn_confirm as TextViews and btn_cancel as a View,
        // or the lookups and casts in init fail.
        return R.layout.dialog_mobile_data_download;
    }

    @Override
    protected final void init() {
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        final InstallForbidDialog self = this;
        findViewById(R.id.btn_cancel).setOnClickListener(view1 -> self.onCancelClick(view1));
        TextView view = (TextView) findViewById(R.id.btn_confirm);
        view.setText(confirmText);
        // Later changes to the field no longer affect the button once init has run.
        boolean developerMode = this.developerMode;
        // The flag is copied to a local before the lambda captures it.
        view.setOnClickListener(view1 -> self.onConfirmClick(developerMode, view1));
    }
}
