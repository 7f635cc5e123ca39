/*
 * Click handler for the permission dialog that calls MainActivity.openAppSettings with the
 * dialog's activity.
 */
package com.ellano.gt.ui.main;

import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        MainActivity.openAppSettings(this.dialog.activity);
    }

    private PermissionDialog dialog;

    OpenSettingsClickListener(PermissionDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
