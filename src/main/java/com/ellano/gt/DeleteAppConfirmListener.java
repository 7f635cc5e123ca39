/*
 * Click handler for the delete dialog's confirm button: it hands a cleanup task to
 * AppExecutors.executeOnDb and then dismisses the dialog. The task reads the app record through
 * AppDownloader.getAppInfo on the dialog's owner. It uses the package name as the key for the
 * download manager, the foreground notification and the speed map, and uses the file path for the
 * archive cache.
 */
package com.ellano.gt;

import android.content.Context;
import android.view.View;

import com.ellano.gt.download2.DownloadManager2;
import com.ellano.gt.download2.DownloadManagerHolder;
import com.ellano.gt.c.task.ZipArchiveCache;
import com.ellano.gt.service.DownloadForegroundController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.pelvivel.sdk.executor.AppExecutors;

final class DeleteAppConfirmListener implements View.OnClickListener {
    final DeleteAppDialog dialog;

    DeleteAppConfirmListener(DeleteAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancels the download, closes the archive, stops the notification and drops the speed entry.
        AppExecutors.INSTANCE.executeOnDb(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                DownloadManagerHolder holder = DownloadManager2.FACTORY;
                // The download manager instance is fetched with the dialog's context when the task
                // runs, not when the button was clicked.
                Context context = DeleteAppConfirmListener.this.dialog.getContext();

                holder.getInstance(context).cancel(
                        AppDownloader.getAppInfo(DeleteAppConfirmListener.this.dialog.owner).getPackageName());
                ZipArchiveCache.instance.closeArchive(
                        AppDownloader.getAppInfo(DeleteAppConfirmListener.this.dialog.owner).getFilePath());
                Context dialogContext = DeleteAppDialog.contextOf(DeleteAppConfirmListener.this.dialog);
                // The notification id is the package name's hashCode, so a given package always
                // yields the same id, which can be negative.
                DownloadForegroundController
                        .stopForegroundNotification(dialogContext, AppDownloader.getAppInfo(
                                DeleteAppConfirmListener.this.dialog.owner).getPackageName().hashCode());
                AppDownloader.getSpeedStats().remove(
                        AppDownloader.getAppInfo(DeleteAppConfirmListener.this.dialog.owner).getPackageName());
                return Unit.INSTANCE;
            }
        });
        // Runs as soon as executeOnDb has queued the work above, without waiting for it.
        this.dialog.dismiss();
    }
}
