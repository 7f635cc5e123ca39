/*
 * Passes the version's download URL to DownloadHelper and hands back the id it returns, which the
 * completion broadcast later carries.
 */
package com.ellano.gt.support;

import android.content.Context;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.update.DownloadHelper;

/**
 * Starts the download of a new version of this app through the system download manager.
 */
public final class UpdateInstaller {
    private UpdateInstaller() {
    }

    /**
     * Returns the system download id; MainActivity's receiver installs the file when it completes.
     */
    public static long install(Context context, VersionInfo versionInfo) {
        return DownloadHelper.getInstance(context).startDownload(versionInfo.getDownloadUrl());
    }
}
