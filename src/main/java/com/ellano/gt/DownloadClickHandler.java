/*
 * Turns a tap on an app's download button into the action that fits its current DownloadStatus:
 * pause, resume, start a new download, or open the finished file. Actions that start or open
 * anything first go through PrivacyChecker.checkAndShow with a callback, PrivacyConfirmAction or
 * RetryDownloadAction, which calls back into startDownload. startDownload reports a stats event
 * and runs a DownloadRunnable. Clicks do nothing until AppStorageHelper.migrateStorage has set the
 * migrated flag.
 */
package com.ellano.gt;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadManager2;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.ui.home.PrivacyChecker;

import com.milevio.core.Stats;

import org.pelvivel.sdk.mvvm.LiveDataBus;
import org.pelvivel.sdk.tools.SharedPrefs;
import org.pelvivel.sdk.tools.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class DownloadClickHandler {
    private final Context context;
    private final FragmentManager fragmentManager;

    public DownloadClickHandler(Context context, FragmentManager fragmentManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Static accessor that DownloadRunnable and PrivacyConfirmAction use to reach the handler's
     * context.
     */
    public static final Context getContext(DownloadClickHandler downloadClickHandler) {
        return downloadClickHandler.context;
    }

    public final void onCancelClick(AppInfo appInfo) {
        Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
        DownloadTasks.createTask(this.context, appInfo).showDialog();
    }

    public final void onDownloadClick(AppInfo appInfo, int downloadSource) {
        Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
        // Until the storage migration flag is true, clicks only show a toast, so no download
        // starts before stored paths have been rewritten.
        if (!SharedPrefs.open(this.context, "sp_global_config").getBoolean(
                "sp_key_storage_migrated", false)) {
            ToastUtil.show(this.context, this.context.getString(R.string.initing_retry_later));
            return;
        }
        // Source value 2 also posts the package name to the "upload_search_word_pkg" LiveDataBus
        // channel; other sources skip this step.
        if (2 == downloadSource) {
            LiveDataBus.getInstance().getLiveData(
                    "upload_search_word_pkg").postValue(appInfo.getPackageName());
        }
        DownloadStatus status = appInfo.getStatus();
        switch (status) {
            case DOING:
            case WAIT:
                DownloadManager2.FACTORY.getInstance(this.context).pause(appInfo.getPackageName());
                break;
            // A finished download waits for the privacy check. PrivacyConfirmAction then starts a
            // new download or opens the file, depending on the install state.
            case DONE: {
                PrivacyChecker.checkAndShow(this.context, this.fragmentManager,
                        new PrivacyConfirmAction(this, appInfo, downloadSource));
                return;
            }
            case PAUSED:
            case FAILURE:
            case RETRY:
                // If resume returns false, the status is reset to IDLE and the method calls
                // itself. The IDLE branch does not recurse, so the call depth is at most two, and
                // a fresh download starts after the privacy check.
                if (!DownloadManager2.FACTORY.getInstance(this.context).resume(appInfo.getPackageName())) {
                    appInfo.setStatus(DownloadStatus.IDLE);
                    onDownloadClick(appInfo, downloadSource);
                    return;
                }
                break;
            case CHECKING: {
                String string = this.context.getString(R.string.app_checking_title);
                Intrinsics.checkExpressionValueIsNotNull(string, "mContext.getString(R.string.app_checking_title)");
                // The app name fills the format specifier in the checking-title string. Nothing is
                // started or paused while the app is checking.
                string = String.format(string, appInfo.getName());
                Intrinsics.checkExpressionValueIsNotNull(string, "java.lang.String.format(format, *args)");
                ToastUtil.show(this.context, string);
                return;
            }
            case CHECKING_FAILED:
            // IDLE and CHECKING_FAILED both start a new download, but only after the privacy check
            // passes true to RetryDownloadAction.
            case IDLE: {
                PrivacyChecker.checkAndShow(
                        this.context, this.fragmentManager, new RetryDownloadAction(this, appInfo, downloadSource));
                break;
            }
            default:
                break;
        }
    }

    public final void startDownload(AppInfo appInfo, int downloadSource) {
        try {
            Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
            // Example payload for package "com.example.app" from source 2:
            // {"pkg":"com.example.app","highSpeed":0,"downloadSource":2,"hostPkg":<host package>}.
            // It is reported under event 6000, and highSpeed is always 0.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("pkg", appInfo.getPackageName());
            jSONObject.put("highSpeed", 0);
            jSONObject.put("downloadSource", downloadSource);
            jSONObject.put("hostPkg", HostAppHelper.getHostPackageName(this.context));
            Stats.getInstance();
            Stats.reportEventWithValue(this.context, 6000, "点击下载", jSONObject.toString());
            // The download start is wrapped, together with the context, in the DownloadRunnable
            // from the download package, and its run() is called directly here.
            Runnable runnable = new DownloadRunnable(this, appInfo);
            com.ellano.gt.download.DownloadRunnable runnableWithError =
                    new com.ellano.gt.download.DownloadRunnable(this.context, runnable);
            runnableWithError.run();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
