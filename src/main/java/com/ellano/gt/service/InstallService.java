/*
 * Receives PackageInstaller status results for split-APK installs and relays them to the app as a
 * broadcast. The broadcast's action is the package name plus _action_split_install_callback, with
 * a bundle holding pkg and status. Pending-user-action results also carry the system confirmation
 * intent. Success and failure results are relayed only for packages registered in HostAppHelper,
 * and each is removed as it is reported. On failure the service also posts a check to the main
 * thread that may show an install-forbidden dialog.
 */
package com.ellano.gt.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.R;
import com.ellano.gt.download2.DownloadExecutors;
import com.ellano.gt.support.HostAppHelper;
import org.pelvivel.sdk.activity.ActivityTracker;

/**
 * Each intent is handled in turn on one worker thread, and the service stops itself once its queue
 * is empty.
 */
public class InstallService extends IntentService {
    public InstallService() {
        super("InstallService");
    }

    /**
     * The dialog appears only when three conditions hold: the ro.miui.ui.version.name property is
     * non-empty, persist.sys.miui_optimization is "true", and ActivityTracker's current activity
     * exists and is neither finishing nor destroyed. Any other case returns silently.
     */
    private void showMiuiInstallForbidDialog(Context context, String str) {
        String property = CommonUtils.getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(property)) {
            property = CommonUtils.getSystemProperty("persist.sys.miui_optimization");
            if ("true".equalsIgnoreCase(property)) {
                Activity currentActivity = ActivityTracker.getCurrentActivity();
                if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                    boolean developerMode;
                    // Developer options count as on only when the secure setting equals 1; a
                    // missing setting reads as 0.
                    if (Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1) {
                        developerMode = true;
                    } else {
                        developerMode = false;
                    }
                    new StringBuilder("activity : ").append(currentActivity).append(" developerMode : ").append(developerMode);
                    int messageId;
                    String confirmText;
                    // Four texts are possible. The developer-mode state picks the wording and the
                    // confirm button, and API level 32 or higher picks the variant named
                    // above_android13.
                    if (developerMode) {
                        if (Build.VERSION.SDK_INT >= 32) {
                            messageId = R.string.app_installing_miui_forbid_notice_above_android13_with_enabled_developer_debug;
                        } else {
                            messageId = R.string.app_installing_miui_forbid_notice_with_enabled_developer_debug;
                        }
                        confirmText = context.getString(R.string.go_to_close);
                    } else {
                        if (Build.VERSION.SDK_INT >= 32) {
                            messageId = R.string.app_installing_miui_forbid_notice_above_android13_with_disabled_developer_debug;
                        } else {
                            messageId = R.string.app_installing_miui_forbid_notice_with_disabled_developer_debug;
                        }
                        confirmText = context.getString(R.string.exit_dialog_yes);
                    }
                    String message = context.getString(messageId);
                    new InstallForbidDialog(this, currentActivity, message, confirmText, developerMode).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is logged and dropped.
        if (intent == null) {
            Log.e("InstallService", "Fatal Exception onHandleIntent intent is null");
            return;
        }
        String action = intent.getAction();
        Context applicationContext = getApplicationContext();
        // Intents with an empty action are ignored.
        if (!TextUtils.isEmpty(action) && applicationContext != null) {
            StringBuilder stringBuilder = new StringBuilder("onHandleIntent action: ");
            stringBuilder.append(action);
            applicationContext.getPackageName();
            if (TextUtils.equals(action, "com.ellano.gt.action.install_splits_status")) {
                // A missing status extra reads as -999. That is neither pending nor success, so it
                // takes the failure path.
                int status = intent.getIntExtra("android.content.pm.extra.STATUS", -999);
                String packageName = intent.getStringExtra("android.content.pm.extra.PACKAGE_NAME");
                Log.d("InstallService", "receiveInstallSplitApkStatus status:" + status + " pkg:" + packageName);
                StringBuilder stringBuilder2;
                // -1: the installer is waiting for user confirmation
                if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    if (status != PackageInstaller.STATUS_SUCCESS) {
                        // The package is removed from HostAppHelper before broadcasting, so a
                        // later failure or success status for the same package is not relayed
                        // again.
                        if (packageName != null && HostAppHelper.contains(packageName)) {
                            HostAppHelper.remove(packageName);
                            intent = new Intent();
                            stringBuilder2 = new StringBuilder();
                            stringBuilder2.append(applicationContext.getPackageName());
                            stringBuilder2.append("_action_split_install_callback");
                            intent.setAction(stringBuilder2.toString());
                            Bundle bundle = new Bundle();
                            bundle.putString("pkg", packageName);
                            bundle.putInt("status", status);
                            intent.putExtra("bundle", bundle);
                            applicationContext.sendBroadcast(intent);
                            // Dialogs must be shown on the main thread, so the check is posted to
                            // the main handler; it runs only after a relayed failure.
                            DownloadExecutors.getMainHandler().post(() -> showMiuiInstallForbidDialog(applicationContext, packageName));
                        }
                        return;
                    }
                    // A success reaches the same broadcast as a failure, but no dialog follows.
                    if (packageName != null && HostAppHelper.contains(packageName)) {
                        HostAppHelper.remove(packageName);
                        intent = new Intent();
                        stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(applicationContext.getPackageName());
                        stringBuilder2.append("_action_split_install_callback");
                        intent.setAction(stringBuilder2.toString());
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("pkg", packageName);
                        bundle2.putInt("status", status);
                        intent.putExtra("bundle", bundle2);
                        applicationContext.sendBroadcast(intent);
                    }
                    return;
                }
                // The confirmation intent is forwarded under the key comfirIntent. This broadcast
                // is sent whether or not the package is in HostAppHelper, even with a null package
                // name.
                Intent confirmIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
                if (applicationContext != null) {
                    Intent intent2 = new Intent();
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append(applicationContext.getPackageName());
                    stringBuilder3.append("_action_split_install_callback");
                    intent2.setAction(stringBuilder3.toString());
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("pkg", packageName);
                    bundle3.putParcelable("comfirIntent", confirmIntent);
                    bundle3.putInt("status", status);
                    intent2.putExtra("bundle", bundle3);
                    applicationContext.sendBroadcast(intent2);
                }
            }
        }
    }
}
