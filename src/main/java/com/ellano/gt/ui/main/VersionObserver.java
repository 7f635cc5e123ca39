/*
 * Shows an update dialog when the observed VersionInfo has a higher version code than the
 * installed app, for example remote 12 against installed 11. A null value, or an equal or lower
 * code, is ignored. The dialog is stored on MainActivity the first time and reused after that, so
 * repeated emissions show one dialog.
 */
package com.ellano.gt.ui.main;

import android.app.Dialog;

import androidx.lifecycle.Observer;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.progress.VersionUpdateDialog;
import com.ellano.gt.support.AppVersionMetrics;

final class VersionObserver<T> implements Observer {

    @Override
    public final void onChanged(Object value) {
        VersionInfo info = (VersionInfo) value;
        if (info != null && info.getVersionCode() > AppVersionMetrics.getVersionCode(MainActivity.getContext(this.activity))) {
            if (MainActivity.getUpdateDialog(this.activity) == null) {
                MainActivity owner = this.activity;

                MainActivity.setUpdateDialog(owner, (Dialog) new VersionUpdateDialog(MainActivity.getContext(owner), info));
            }
            Dialog dialog = MainActivity.getUpdateDialog(this.activity);

            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

    }

    private MainActivity activity;

    VersionObserver(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
