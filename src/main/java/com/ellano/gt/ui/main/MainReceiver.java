/*
 * Dispatches three broadcasts for MainActivity by action. A system DOWNLOAD_COMPLETE installs the
 * downloaded self-update through ApkInstaller. <package>_action_game_download_success opens the
 * game file through DownloadTasks, reports a stats event and rebroadcasts action_open_game.
 * <package>_action_split_install_callback reads a bundle holding the session status and either
 * launches the confirm intent or settles the package through HostAppHelper. Any other action
 * returns at once, and any throwable is rethrown unchanged through sneakyThrow.
 */
package com.ellano.gt.ui.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.DownloadTasks;
import com.ellano.gt.R;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.support.ApkInstaller;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.update.DownloadHelper;
import com.milevio.core.Stats;

import org.json.JSONObject;

public final class MainReceiver extends BroadcastReceiver {

    private MainActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "p0");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            if (TextUtils.equals((CharSequence) intent.getAction(), (CharSequence) "android.intent.action.DOWNLOAD_COMPLETE")) {
                Context activityContext = MainActivity.getContext(this.activity);

                // The id is -1 when the extra is absent. Only a status of STATUS_SUCCESSFUL for
                // the id leads to an install.
                long downloadId = intent.getLongExtra("extra_download_id", -1L);
                if (DownloadHelper.getInstance(activityContext).getDownloadStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    ApkInstaller.install(activityContext, ApkInstaller.getDownloadedFile(activityContext, Long.valueOf(downloadId)));
                }

            } else if (!TextUtils.equals((CharSequence) intent.getAction(), (CharSequence) (context.getPackageName() + "_action_game_download_success"))) {
                // Reached only when the action is not the game-download one; anything other than
                // the split-install callback is ignored.
                if (!TextUtils.equals((CharSequence) intent.getAction(), (CharSequence) (context.getPackageName() + "_action_split_install_callback"))) {
                    return;
                }
                Bundle bundle = intent.getBundleExtra("bundle");
                // -999 matches no PackageInstaller status, so a bundle without a status falls
                // through to the final branch.
                int status = bundle.getInt("status", -999);
                String packageName = bundle.getString("pkg");
                // The installer needs the user to confirm, so the stored intent is launched from
                // the activity with request code 101. If the launch throws, the package leaves
                // HostAppHelper's set so it no longer counts as installing.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirmIntent = (Intent) (bundle.getParcelable("comfirIntent"));

                    try {
                        this.activity.startActivityForResult(confirmIntent, 101);
                    } catch (Exception ex) {
                        if (!TextUtils.isEmpty((CharSequence) packageName)) {
                            HostAppHelper.remove(packageName);
                        }

                        Log.e("MainActivity", "ACTION_SPLIT_INSTALL_STATUS_CALLBACK excepiont = " + ex.toString());
                    }
                } else if (status == PackageInstaller.STATUS_SUCCESS) {
                    try {
                        // On success the package leaves the set and its AppInfo is posted again;
                        // any error here is swallowed.
                        HostAppHelper.refreshInstallState(context, packageName);
                    } catch (Exception ignored) {}
                } else if (status == PackageInstaller.STATUS_FAILURE_STORAGE) {
                    try {
                        // A storage failure clears tracking the same way success does, then tells
                        // the user storage is short.
                        HostAppHelper.refreshInstallState(context, packageName);
                        Toast.makeText(context, R.string.storage_not_enough, Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {}
                } else if (!TextUtils.isEmpty((CharSequence) packageName)) {
                    // Every other status, the -999 default included, clears tracking and shows
                    // install failed, but only when the bundle named a package.
                    HostAppHelper.refreshInstallState(context, packageName);
                    Toast.makeText(context, R.string.install_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                AppInfo appInfo = (AppInfo) intent.getParcelableExtra("appInfo");

                Toast.makeText(MainActivity.getContext(this.activity), (CharSequence) (appInfo.getName() + " download completed."), Toast.LENGTH_SHORT).show();

                Context taskContext = MainActivity.getContext(this.activity);
                Intrinsics.checkExpressionValueIsNotNull(appInfo, "appInfo");

                // openFile starts opening the downloaded file, and the Uri it returns becomes
                // fileURI in the open-game payload.
                Uri fileUri = DownloadTasks.createTask(taskContext, appInfo).openFile();
                JSONObject eventValue = new JSONObject();
                eventValue.put("pkg", appInfo.getPackageName());
                eventValue.put("highSpeed", appInfo.getDownloadWay());
                eventValue.put("downloadSource", appInfo.getDownloadSource());
                eventValue.put("hostPkg", HostAppHelper.getHostPackageName(MainActivity.getContext(this.activity)));

                Stats.getInstance();
                Stats.reportEventWithValue(MainActivity.getContext(this.activity), 8000, "下载成功", eventValue.toString());

                JSONObject openGameData = new JSONObject();
                openGameData.put("filePath", appInfo.getFilePath());
                openGameData.put("fileURI", String.valueOf(fileUri));
                openGameData.put("name", appInfo.getName());
                // String.hashCode is fixed for a given string, so the same package always gives
                // the same int.
                openGameData.put("hashCode", appInfo.getPackageName().hashCode());
                openGameData.put("isFromGT", true);

                // An implicit broadcast: any receiver registered for action_open_game gets the
                // JSON payload under "data".
                Intent intentOpenGame = new Intent("action_open_game");
                intentOpenGame.putExtra("data", openGameData.toString());
                this.activity.sendBroadcast(intentOpenGame);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    // Rethrows checked exceptions (e.g. from JSONObject.put) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public MainReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
