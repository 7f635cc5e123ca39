/*
 * Chooses how a finished download is installed and keeps a concurrent set of packages whose split
 * session has been committed but not yet reported back. openFileByPath parses the stored manifest
 * JSON with Gson. It then either launches the system installer on one APK through a FileProvider
 * URI, or copies every split into a single PackageInstaller session and commits it. The package
 * joins the set just before the commit. remove, or refreshInstallState once the status arrives,
 * takes it out again, and refreshInstallState also posts the cached AppInfo on a per-package
 * LiveDataBus key.
 */
package com.ellano.gt.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.model.DownloadResponse;
import com.ellano.gt.service.InstallService;
import com.google.gson.Gson;

import org.pelvivel.sdk.mvvm.LiveDataBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens finished downloads for install, a plain APK through the system installer and split APKs
 * through one PackageInstaller session whose status goes to InstallService, and tracks the
 * packages whose split install is under way.
 */
public final class HostAppHelper {
    /**
     * A package is added only by openFileByPath and stays until remove or refreshInstallState
     * drops it. A concurrent key set lets these calls come from any thread without locking.
     */
    private static final Set<String> installing = ConcurrentHashMap.newKeySet();

    private HostAppHelper() {
    }

    public static String getHostPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static boolean contains(String packageName) {
        return installing.contains(packageName);
    }

    public static void remove(String packageName) {
        installing.remove(packageName);
    }

    /**
     * Maps each manifest file name to its split id, in manifest order.
     */
    public static Map<String, String> parseSplitApks(List<DownloadResponse.Manifest.File> files) {
        // LinkedHashMap keeps manifest order, so splits are written to the session in that order.
        // A repeated file name keeps its first position but takes the last id, and null files give
        // an empty map.
        Map<String, String> splits = new LinkedHashMap<>();
        if (files != null) {
            for (DownloadResponse.Manifest.File file : files) {
                splits.put(file.getFile(), file.getId());
            }
        }
        return splits;
    }

    /**
     * Stops tracking the package (with null: every tracked package now installed) and posts its
     * record so its row shows the state again.
     */
    public static void refreshInstallState(Context context, String packageName) {
        // With null, a tracked package counts as installed once the package manager returns a
        // launch intent for it. Packages without a launcher entry stay in the set.
        List<String> packages = new ArrayList<>();
        if (packageName != null) {
            packages.add(packageName);
        } else {
            for (String pkg : installing) {
                if (context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
                    packages.add(pkg);
                }
            }
        }
        for (String pkg : packages) {
            remove(pkg);
            AppInfo appInfo = AppInfoManager.Companion.getInstance().getAppInfo(pkg);
            if (appInfo != null) {
                // The key is the prefix plus the package name, so only observers of that one
                // package are told. postValue lets this run off the main thread.
                LiveDataBus.getInstance().getLiveData("event_app_download_changed_" + pkg).postValue(appInfo);
            }
        }
    }

    /**
     * Layout 0 keeps the files in the app's folder, layout 1 as entries of one stored zip. Errors
     * come back as RuntimeException.
     */
    public static Uri openFileByPath(Context context, AppInfo appInfo) {
        File file = new File(appInfo.getFilePath());
        String packageName = appInfo.getPackageName();
        // A null manifest string makes Gson return null, which leads to an empty split map and so
        // to the single-APK branch.
        DownloadResponse.Manifest manifest = new Gson().fromJson(appInfo.getManifest(), DownloadResponse.Manifest.class);
        Map<String, String> splits = parseSplitApks(manifest != null ? manifest.getSplit_apks() : null);
        // For example, layout 0 with no manifest opens <filePath>/<package>.apk, and layout 0 with
        // only {base.apk→base} opens <filePath>/base.apk. Layout 1, or two or more splits, always
        // goes through a session.
        if (appInfo.getWriteToLocalType() != 1 && splits.size() <= 1) {
            String name = splits.isEmpty() ? packageName + ".apk" : splits.keySet().iterator().next();
            // The authority must match the app's FileProvider declaration, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(file, name));
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return uri;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(packageName);
        try {
            int sessionId = installer.createSession(params);
            // In layout 1 filePath is the zip and each split name is an entry in it; in layout 0
            // it is a folder with one file per split. zip is null for layout 0, and
            // try-with-resources skips closing a null resource.
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                 ZipFile zip = appInfo.getWriteToLocalType() == 1 ? new ZipFile(file) : null) {
                for (String name : splits.keySet()) {
                    ZipEntry entry = zip != null ? zip.getEntry(name) : null;
                    long size = entry != null ? entry.getSize() : new File(file, name).length();
                    try (InputStream in = entry != null ? zip.getInputStream(entry) : new FileInputStream(new File(file, name));
                         OutputStream out = session.openWrite(name, 0, size)) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                        }
                        session.fsync(out);
                    }
                }
                Intent status = new Intent(context, InstallService.class).setAction("com.ellano.gt.action.install_splits_status");
                // Using sessionId as the request code gives each session its own PendingIntent, so
                // FLAG_UPDATE_CURRENT never overwrites another session's. FLAG_MUTABLE lets the
                // installer add its status extras.
                PendingIntent pendingIntent = PendingIntent.getService(context, sessionId, status,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // Added before commit so that a status arriving right after the commit still finds
                // the package tracked.
                installing.add(packageName);
                session.commit(pendingIntent.getIntentSender());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // On the session path the Uri is a plain file URI of filePath, not a content URI; the
        // install outcome arrives later, through InstallService.
        return Uri.fromFile(file);
    }
}
