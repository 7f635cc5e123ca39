/*
 * Keeps the app's download storage consistent with its records. findAppsWithMissingFiles checks
 * stored AppInfo entries and the per-package download records from DownloadDbHelper against the
 * files on disk, and reports the apps whose data is gone. migrateStorage moves the package-named
 * folder to the path from XapkFileHelper.getObbDirPath, rewrites the paths stored in AppInfo
 * entries and download records, and then sets the "sp_key_storage_migrated" flag.
 * DownloadClickHandler checks that flag before acting on any click. deleteApp removes a package
 * from the download manager and then from AppInfoManager.
 */
package com.ellano.gt;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.apache.commons.io.FileUtils;

import com.google.gson.Gson;
import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadBean;
import com.ellano.gt.download2.DownloadBeanCompanion;
import com.ellano.gt.download2.DownloadManager2;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.c.download.DownBean;
import com.ellano.gt.c.download.DownloadDbHelper;
import com.ellano.gt.model.DownloadResponse;
import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.support.XapkFileHelper;
import com.ellano.gt.support.XapkFileHelperHolder;

import org.pelvivel.sdk.tools.SharedPrefs;
import org.pelvivel.sdk.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppStorageHelper {
    private final String tag;
    private final Context appContext;

    public AppStorageHelper(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.tag = "AppStorageHelper";
        Context applicationContext = context.getApplicationContext();
        // Prefers the application context and falls back to the passed context only when
        // getApplicationContext returns null.
        this.appContext = applicationContext != null ? applicationContext : context;
    }

    /**
     * Static accessor that returns the stored context, the same value as reading the private
     * field.
     */
    public static final Context getAppContext(AppStorageHelper appStorageHelper) {
        return appStorageHelper.appContext;
    }

    // Returns the apps whose download records or downloaded files are missing.
    public final Set<AppInfo> findAppsWithMissingFiles(List<AppInfo> list) {
        Set<AppInfo> missingApps = new LinkedHashSet<>();

        // A null or empty argument means every AppInfo held by AppInfoManager is checked. If that
        // list is also empty, the method returns an empty set.
        if (list == null || list.isEmpty()) {
            list = AppInfoManager.Companion.getInstance().getAllAppInfos();
        }
        if (list != null && !CommonUtils.isEmpty(list)) {
            // File names directly inside the XAPK directory are collected once, before the loop.
            // If the path is not a directory or cannot be listed, the list stays empty, and every
            // app with write-to-local type 1 is then reported missing.
            File xapkDir = new File(XapkFileHelperHolder.instance.getXapkDir(this.appContext));
            List<String> fileNames = new ArrayList<>();
            if (xapkDir.isDirectory()) {
                File[] listFiles = xapkDir.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        Intrinsics.checkExpressionValueIsNotNull(child, "file");
                        Log.d(this.tag, "fileName:" + child.getName());
                        String name = child.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "file.name");
                        fileNames.add(name);
                    }
                }
            }
            for (AppInfo appInfo : list) {
                // Type 1 apps are checked by name only. The app counts as present when an entry
                // named "<packageName>.xapk", such as "com.example.app.xapk", is in the XAPK
                // directory; otherwise control falls through to the add at the end.
                if (appInfo.getWriteToLocalType() == 1) {
                    if (fileNames.contains(appInfo.getPackageName() + ".xapk")) {
                        continue;
                    }
                    Log.d(this.tag, "文件被删除了:" + appInfo.getPackageName());
                } else {
                    // Other types are checked through their download records. Keys are record ids,
                    // and values are the JSON each record was stored with, which
                    // DownloadBeanCompanion.fromJson decodes.
                    Map<Integer, String> map = DownloadDbHelper.getInstance(this.appContext).queryExtMap(appInfo.getPackageName());
                    Set<DownloadBean> doneBeans = new LinkedHashSet<>();
                    Intrinsics.checkExpressionValueIsNotNull(map, "downBeans");
                    // With no records, only an IDLE app is skipped. Any other status with no
                    // records falls through, and the app is reported.
                    if (map.isEmpty()) {
                        if (appInfo.getStatus() == DownloadStatus.IDLE) {
                            continue;
                        }
                    } else {
                        for (Integer num : map.keySet()) {
                            String ext = map.get(num);
                            Intrinsics.checkExpressionValueIsNotNull(num, "id");
                            int intValue = num;
                            if (ext == null) {
                                Intrinsics.throwNpe();
                            }
                            DownloadBean bean = DownloadBeanCompanion.fromJson(intValue, ext);
                            // Only finished records written with type 0 are checked against disk,
                            // so records still in progress or of other types never make an app
                            // count as missing.
                            if (bean.getWriteToLocalType() == 0 && bean.getDownloadsStatus() == DownloadStatus.DONE) {
                                doneBeans.add(bean);
                            }
                        }
                        String xapkPath = XapkFileHelperHolder.instance.getXapkPath(this.appContext, appInfo);
                        File manifestFile = new File(xapkPath + File.separator + "manifest.json");
                        // When a manifest.json exists in the app's XAPK path, split-aware checking
                        // is used. A finished record's file then also counts as present when the
                        // manifest maps its file name to a split that exists under the XAPK path.
                        if (manifestFile.exists()) {
                            try {
                                String manifestJson = FileUtils.readFileToString(manifestFile, Charsets.UTF_8);
                                DownloadResponse.Manifest xapkInfo = new Gson().fromJson(manifestJson, DownloadResponse.Manifest.class);
                                if (xapkInfo != null) {
                                    Map<String, String> parseSplitApks = HostAppHelper.parseSplitApks(xapkInfo.getSplit_apks());
                                    for (DownloadBean bean : doneBeans) {
                                        File beanFile = new File(bean.getFilePath());
                                        String splitName = parseSplitApks.get(beanFile.getName());
                                        // For example, a record for base.apk whose own file is
                                        // gone still passes if the split map gives a name for
                                        // base.apk and that file exists in the XAPK folder. With
                                        // no mapped name, or a mapped file that is also gone, the
                                        // app is added and the loop stops at that first record.
                                        if (!beanFile.exists() && (StringUtil.isEmpty(splitName)
                                                || !new File(xapkPath + File.separator + splitName).exists())) {
                                            Log.d(this.tag, "xapkfile ,文件不存在" + appInfo.getPackageName());
                                            missingApps.add(appInfo);
                                            break;
                                        }
                                    }
                                }
                                // After manifest handling the app is finished either way. It must
                                // not reach the plain file check or the add at the end of the
                                // loop.
                                continue;
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(this.tag, "xapk:exception = " + e);
                                // A manifest that cannot be read or parsed leaves the app out of
                                // the result.
                                continue;
                            }
                        }
                        // Without a manifest, the app is missing as soon as one finished record's
                        // file path does not exist. With no finished records, the app stays out of
                        // the result.
                        boolean fileMissing = false;
                        for (DownloadBean bean : doneBeans) {
                            if (!new File(bean.getFilePath()).exists()) {
                                fileMissing = true;
                                break;
                            }
                        }
                        if (!fileMissing) {
                            continue;
                        }
                        Log.d(this.tag, "apkfile ,文件不存在" + appInfo.getPackageName());
                    }
                }
                // Three cases reach this line: type 1 apps without their .xapk entry, apps with no
                // records and a non-IDLE status, and apps that failed the plain file check. The
                // LinkedHashSet keeps the order in which apps were checked.
                missingApps.add(appInfo);
            }
        }
        return missingApps;
    }

    /**
     * Any throwable, checked or not, is rethrown unchecked through sneakyThrow.
     */
    public final void migrateStorage() {
        try {
            // The flag is written only when there are no apps or after every step has succeeded. A
            // failure part way through leaves it false, so the whole migration runs again on the
            // next call.
            Boolean bool = SharedPrefs.open(this.appContext, "sp_global_config").getBoolean("sp_key_storage_migrated", false);
            Intrinsics.checkExpressionValueIsNotNull(bool, "migrated");
            if (bool) {
                return;
            }
            List<AppInfo> allAppInfos = AppInfoManager.Companion.getInstance().getAllAppInfos();
            // With no apps recorded there are no paths to rewrite, so the flag is set without
            // touching any files.
            if (CommonUtils.isEmpty(allAppInfos)) {
                SharedPrefs.open(this.appContext, "sp_global_config").putBoolean("sp_key_storage_migrated", true);
                return;
            }
            Context context2 = this.appContext;
            Intrinsics.checkParameterIsNotNull(context2, "context");
            // Example: package "com.example.app" with external storage mounted at
            // "/storage/emulated/0" gives "/storage/emulated/0/com.example.app". When storage is
            // not mounted, the path stays "/com.example.app".
            String oldDir = File.separator + context2.getPackageName();
            if (Intrinsics.areEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                oldDir = Environment.getExternalStorageDirectory().toString() + oldDir;
            }
            String newDir = XapkFileHelper.getObbDirPath(this.appContext);
            File oldFolder = new File(oldDir);
            if (oldFolder.exists()) {
                File[] listFiles = oldFolder.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        Intrinsics.checkExpressionValueIsNotNull(child, "file");
                        String name = child.getName();
                        File target = new File(newDir + "/" + name);
                        // Each top-level entry is renamed first. If rename fails, for example
                        // across filesystems, the entry is copied (recursively for folders) and
                        // then deleted quietly, so a failed delete leaves a copy behind without
                        // aborting. A failed copy throws and ends the migration.
                        if (!child.renameTo(target)) {
                            if (child.isDirectory()) {
                                FileUtils.copyDirectory(child, target);
                            } else {
                                FileUtils.copyFile(child, target);
                            }
                            FileUtils.deleteQuietly(child);
                        }
                    }
                }
            }
            for (AppInfo appInfo : allAppInfos) {
                // The path rewrite is a case-sensitive replace of every occurrence of oldDir, so a
                // stored path that does not contain oldDir is left unchanged.
                appInfo.setFilePath(StringsKt.replace(appInfo.getFilePath(), oldDir, newDir, false));
                // Paused or running downloads get their downloaded length recomputed as the sum
                // over all their records. For example, records at 1000 and 2500 give 3500, and a
                // total of 0 leaves the stored length as it was.
                if (appInfo.getStatus() == DownloadStatus.PAUSED || appInfo.getStatus() == DownloadStatus.DOING) {
                    Map<Integer, String> map = DownloadDbHelper.getInstance(this.appContext).queryExtMap(appInfo.getPackageName());
                    long downloadLength = 0;
                    if (!map.isEmpty()) {
                        for (Map.Entry<Integer, String> entry : map.entrySet()) {
                            Integer key = entry.getKey();
                            String value = entry.getValue();
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            int intValue = key;
                            Intrinsics.checkExpressionValueIsNotNull(value, "value");
                            downloadLength += DownloadBeanCompanion.fromJson(intValue, value).getDownloadLength();
                        }
                    } else {
                        downloadLength = 0;
                    }
                    if (downloadLength > 0) {
                        appInfo.setDownloadLength(downloadLength);
                    }
                }
                // Every AppInfo is written back, including those whose path did not change.
                AppInfoManager.Companion.getInstance().putAppInfo(appInfo);
            }
            // Download records carry their own file paths, so they are rewritten in a separate
            // pass. Records without a path are left as they are.
            List<DownBean> queryAll = DownloadDbHelper.getInstance(this.appContext).queryAll();
            if (!CommonUtils.isEmpty(queryAll)) {
                for (DownBean downBean : queryAll) {
                    DownloadBean fromJson2 = DownloadBeanCompanion.fromJson(downBean.getId(), downBean.getExt());
                    if (fromJson2.getFilePath() != null) {
                        fromJson2.setFilePath(StringsKt.replace(fromJson2.getFilePath(), oldDir, newDir, false));
                        DownloadDbHelper.getInstance(this.appContext).updateExt(String.valueOf(downBean.getId()), fromJson2.toJson());
                    }
                }
            }
            SharedPrefs.open(this.appContext, "sp_global_config").putBoolean("sp_key_storage_migrated", true);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Removes the package from the download manager first and then asks AppInfoManager to remove
     * its entry.
     */
    public final void deleteApp(AppInfo appInfo) {
        Intrinsics.checkParameterIsNotNull(appInfo, "appInfo");
        DownloadManager2.FACTORY.getInstance(this.appContext).removePackage(appInfo.getPackageName());
        AppInfoManager.Companion.getInstance().removeAppInfoAsync(appInfo.getPackageName());
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so the throwable leaves with its real type.
        // Callers write "throw sneakyThrow(...)" to satisfy the compiler, and no value is ever
        // returned.
        throw (T) thrown;
    }
}
