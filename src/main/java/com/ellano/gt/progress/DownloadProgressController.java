/*
 * Starts the update download for a VersionUpdateDialog and switches the dialog into progress mode.
 * It stores the download id on the dialog, hides the button row, shows the progress bar and
 * registers the dialog's observer on the system download table. All of this state is kept on the
 * dialog and reached through its static accessors. If the root view is null, the views are left
 * unchanged but the observer is still registered.
 */
package com.ellano.gt.progress;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.ellano.gt.R;
import com.ellano.gt.update.UpdateManager;
import com.ellano.gt.weiget.TextProgressBar;

public final class DownloadProgressController {
    private VersionUpdateDialog dialog;

    public DownloadProgressController(VersionUpdateDialog dialog) {
        this.dialog = dialog;
    }

    public final void startProgressTracking() {
        VersionUpdateDialog.setDownloadId(dialog, UpdateManager.provider.get(VersionUpdateDialog.getDialogContext(dialog)).downloadLatest());
        // An id of -1 skips everything below, so the buttons stay visible and no observer is
        // registered.
        if (VersionUpdateDialog.getDownloadId(dialog) != -1) {
            View rootView = VersionUpdateDialog.getRootView(dialog);
            VersionUpdateDialog.setLayout(dialog, rootView == null ? null : (LinearLayout) rootView.findViewById(R.id.btn_layout));
            LinearLayout linearLayout = VersionUpdateDialog.getLayout(dialog);
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            View progressRootView = VersionUpdateDialog.getRootView(dialog);
            VersionUpdateDialog.setProgressBar(dialog, progressRootView == null ? null : (TextProgressBar) progressRootView.findViewById(R.id.update_progress_bar));
            TextProgressBar textProgressBar = VersionUpdateDialog.getProgressBar(dialog);
            if (textProgressBar != null) {
                textProgressBar.setVisibility(View.VISIBLE);
            }
            // 监听系统下载表的变化以刷新进度
            Uri parse = Uri.parse("content://downloads/my_downloads");
            ContentResolver resolver = VersionUpdateDialog.getDialogContext(dialog).getContentResolver();
            ContentObserver observer = VersionUpdateDialog.getObserver(dialog);
            // notifyForDescendants is true so that changes to individual rows under my_downloads
            // also reach the observer.
            resolver.registerContentObserver(parse, true, observer);
        }
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
