/*
 * Finds the file behind a finished DownloadManager download and launches the system installer for
 * it through a FileProvider content URI.
 */
package com.ellano.gt.support;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ellano.gt.update.DownloadHelper;

import java.io.File;

/**
 * Hands a downloaded APK of this app to the system installer.
 */
public final class ApkInstaller {
    /**
     * Only static helpers; never instantiated.
     */
    private ApkInstaller() {
    }

    /**
     * The local file of a finished system download, or null when the download manager has none.
     */
    public static File getDownloadedFile(Context context, Long downloadId) {
        File file = null;
        Cursor cursor = DownloadHelper.getInstance(context).getDownloadManager()
                .query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            // An unknown id yields an empty cursor, so file stays null.
            if (cursor.moveToFirst()) {
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    // Only the path part of the local URI is kept.
                    file = new File(Uri.parse(localUri).getPath());
                }
            }
            cursor.close();
        }
        return file;
    }

    /**
     * Opens the package installer for apk through this app's FileProvider ("<pkg>.fileprovider").
     */
    public static void install(Context context, File apk) {
        // A null or deleted file is ignored without any message.
        if (apk == null || !apk.exists()) {
            return;
        }
        // FileProvider throws IllegalArgumentException if apk lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context, and the read grant lets the installer open the
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
