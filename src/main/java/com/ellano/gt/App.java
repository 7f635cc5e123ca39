/*
 * Application start-up: installs the shared AppInfoManager, settles the privacy flag and queues
 * the storage and download tasks in the background. It then starts statistics and main-info
 * loading either at once, if privacy is already agreed, or when the action.agree.privacy local
 * broadcast arrives.
 */
package com.ellano.gt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.ui.home.PrivacyDialog;
import com.milevio.core.ExecutorPools;

import org.pelvivel.sdk.BaseApp;
import org.pelvivel.sdk.executor.AppExecutors;
import org.pelvivel.sdk.tools.SharedPrefs;

public final class App extends BaseApp {

    @Override
    public final void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // The start tasks and every view model read the one AppInfoManager.
        AppInfoManager.Companion.setInstance(new AppInfoManager(this));

        // 判断是不是第一次进入
        Boolean firstEnter = SharedPrefs.open(this, "sp_global_config").getBoolean("sp_key_first_enter", false);
        int agreePrivacy = SharedPrefs.open(this, "sp_global_config").getInt("sp_key_agree_privacy", 0);
        // A user already marked as entered (StatisticsReporter sets that flag after its first
        // upload) who has no privacy record gets sp_key_agree_privacy set to 1 before
        // PrivacyDialog.isAgreed is checked below.
        if (firstEnter && agreePrivacy == 0) {
            SharedPrefs.open(this, "sp_global_config").putInt("sp_key_agree_privacy", 1);
        }
        AppStorageHelper storageHelper = new AppStorageHelper(this);
        // Queued on one background thread: the migration and the scan wait for the storage
        // permission. onCreate does not wait for any of them.
        AppExecutors.executeOnBackground(new WaitForStoragePermission(storageHelper));
        AppExecutors.executeOnBackground(new LoadAppInfos(storageHelper));
        // Runs checkDownloadTasks on the AppInfoManager installed above, so the manager must be
        // set before this task is queued.
        AppExecutors.executeOnBackground(InitCoreTask.INSTANCE);

        // Both branches end in the same two calls, so statistics and main-info loading start only
        // after consent.
        if (PrivacyDialog.Companion.isAgreed(this)) {
            initStatistics();
            initMainInfo();
        } else {
            // 广播监听用户是否接受
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    initStatistics();
                    initMainInfo();
                    // Unregistering inside onReceive keeps a repeated broadcast from starting
                    // statistics and main-info loading a second time.
                    LocalBroadcastManager.getInstance(App.this).unregisterReceiver(this);
                }
            }, new IntentFilter("action.agree.privacy"));
        }
    }

    private void initStatistics() {
        ExecutorPools.executeStatistic(new StatisticsReporter(this));
    }

    private void initMainInfo() {
        ExecutorPools.executeIo(new MainInfoLoader(this));
    }

}
