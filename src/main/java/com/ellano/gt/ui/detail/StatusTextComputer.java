/*
 * Runs on the IO executor: it builds a download task for the captured AppInfo and reads the task's
 * action label. It then posts a SetDownloadTextAction to the main executor, because the label view
 * may be changed only on the main thread.
 */
package com.ellano.gt.ui.detail;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.DownloadTasks;

import org.pelvivel.sdk.executor.AppExecutors;

final class StatusTextComputer extends Lambda implements kotlin.jvm.functions.Function0 {
    private com.ellano.gt.db.entity.AppInfo info;
    final com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    @java.lang.Override
    public final Object invoke() {
        FragmentActivity context = activity.mContext;
        String text = DownloadTasks.createTask(context, info).getActionLabel();
        AppExecutors.executeOnMain(new SetDownloadTextAction(this, text));
        return Unit.INSTANCE;
    }
    
    StatusTextComputer(com.ellano.gt.db.entity.AppInfo info, com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super(0);
        this.info = info;
        this.activity = activity;
    }
}
