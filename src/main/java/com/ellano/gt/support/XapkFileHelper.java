/*
 * Builds paths under the app's OBB directory: a shared "xapk" folder, per-name subfolders inside
 * it, and ".xapk" files in it. Callers can use the shared instance in XapkFileHelperHolder. Every
 * method except getXapkDir creates the directories it returns or relies on, but none of them
 * checks whether the creation worked.
 */
package com.ellano.gt.support;

import android.content.Context;

import com.ellano.gt.db.entity.AppInfo;

import java.io.File;

/**
 * 文件操作类
 */
public final class XapkFileHelper {


    private XapkFileHelper() {


    }

    public XapkFileHelper(byte marker) {
        this();
    }

    /**
     * obb文件夹路径
     *
     * @param context 上下文
     * @return 路径
     */
    public static String getObbDirPath(Context context) {
        // The app's OBB directory path comes from the Context.
        return context.getObbDir().getAbsolutePath();
    }

    /**
     * Returns true when a directory already exists at the path; otherwise it returns the result of
     * mkdirs, which also creates missing parent folders.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        else {
            return dir.mkdirs();
        }
    }

    /**
     * The app's package name serves as the subfolder name.
     */
    public final String getXapkPath(Context context, AppInfo appInfo) {
        return this.getXapkSubDir(context, appInfo.getPackageName());
    }

    public final String getXapkFilePath(Context context, String fileName) {
        String dirName = this.getXapkDir(context);
        XapkFileHelper.ensureDirectory(dirName);
        // Example: fileName "game" gives the OBB path followed by "/xapk/game.xapk".
        return dirName + File.separator + fileName + ".xapk";
    }

    public final String getXapkDir(Context context) {
        String subDir = File.separator + "xapk";
        // This method only builds the path and does not create the folder.
        return XapkFileHelper.getObbDirPath(context) + subDir;
    }

    public final String getXapkSubDir(Context context, String subDir) {
        String path = this.getXapkDir(context) + File.separator + subDir;
        XapkFileHelper.ensureDirectory(path);
        return path;
    }


}
