/*
 * Runnable that App runs on the statistics pool after privacy consent. It starts the statistics
 * library with the device's ANDROID_ID, sends a basic-info upload while sp_key_first_enter is
 * false, and then reports an app-open event.
 */
package com.ellano.gt;

import android.content.Context;
import android.provider.Settings;

import com.galtenor.staticslio.StatisticsManager;
import com.milevio.core.Stats;
import com.milevio.core.StatisticsInitializer;

import org.pelvivel.sdk.tools.SharedPrefs;

final class StatisticsReporter implements Runnable {

    private App app;

    StatisticsReporter(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        // 统计
        String uid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        StatisticsInitializer.getInstance(app).initStatistics(uid);
        Stats.getInstance();
        Context context = app;
        boolean firstEnter = SharedPrefs.open(context, "sp_global_config").getBoolean("sp_key_first_enter", false);
        // The flag is set only after the upload call returns, so an exception during the upload
        // leaves it false and the next run tries again. App.onCreate also reads this flag.
        if (!firstEnter) {
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticDataSyncImmediate
                    ("6000", "200", 19, false, "A", true);
            SharedPrefs.open(context, "sp_global_config").putBoolean("sp_key_first_enter", true);
        }

        Stats.getInstance();
        Stats.reportEvent(app, 1000, "打开应用程序");
    }

}
