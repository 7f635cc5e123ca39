/*
 * Static helpers that read a package's entry from AppDownloader's shared speed map and build new
 * AppDownloader instances.
 */
package com.ellano.gt;

import android.content.Context;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadSpeed;

public final class DownloadTasks {
    private DownloadTasks() {
    }

    /**
     * The byte argument is ignored; it only separates this public overload from the private
     * no-argument constructor.
     */
    public DownloadTasks(byte marker) {
        this();
    }

    /**
     * Returns whatever the speed map holds for this package.
     */
    public static DownloadSpeed getSpeed(String packageName) {
        return AppDownloader.getSpeedStats().get(packageName);
    }

    public static AppDownloader createTask(Context context, AppInfo appInfo) {
        // Each call builds a fresh AppDownloader; nothing is cached here.
        return new AppDownloader(context, appInfo, (byte) 0);
    }
}
