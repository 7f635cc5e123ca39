/*
 * File and package helpers. They read a remote file's size from its Content-Length header, locate
 * an installed package's base and split apk files, reduce those paths to one path, delete
 * directory trees, compute a file's MD5 hex digest, and scan apk zip entries for native library
 * folders. getApkPaths produces the array that getApkPath takes. checkLibAbisOfPath guards the
 * private ABI scan against empty paths. Most failures are printed and turned into a neutral result
 * instead of being thrown.
 */
package org.pelvivel.sdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtil {
    @WorkerThread
    public static int getRemoteFileSize(String url) throws IOException {
        // Returns 0 if the URL is malformed or the connection fails, and -1 if the server sends no
        // Content-Length.
        int size = 0;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            // Asking for identity encoding keeps the server from compressing the body, so
            // Content-Length gives the real byte count.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            // getContentLength connects and reads only the response headers. The body is never
            // read before disconnect.
            size = httpURLConnection.getContentLength();
            httpURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return size;
    }

    public static String getApkPath(String[] paths) {
        String path;
        if (paths == null || paths.length <= 0) {
            path = "";
        } else {
            // With split apks the result is their shared folder. For example, {"/x/base.apk",
            // "/x/split.apk"} gives "/x". A single path gives that file's absolute path.
            if (paths.length > 1) {
                path = new File(paths[0]).getParent();
            } else {
                path = new File(paths[0]).getAbsolutePath();
            }
        }
        return path;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is printed, not rethrown.
                e.printStackTrace();
            }
        }
    }

    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            // A path that does not exist counts as deleted.
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null when the directory cannot be read. In that case nothing is
        // deleted and the result is false.
        if (listFiles == null) {
            return false;
        }
        boolean allDeleted = true;
        for (File child : listFiles) {
            // The recursive call comes first so that a failed sibling does not stop the rest from
            // being tried.
            allDeleted = deleteRecursively(child) && allDeleted;
        }
        if (!file.delete() || !allDeleted) {
            return false;
        }
        return true;
    }

    /**
     * Returns the base and split apk paths of an installed package, falling back
     * to guessed paths under /data/app when the package manager lookup fails.
     */
    public static String[] getApkPaths(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String appDir = "/data/app/" + packageName;
        boolean found = false;
        // From API 21 the guessed layout is a folder holding base.apk, and before that it is a
        // single .apk file.
        boolean apkInDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        String apkPath = "/data/app/" + packageName + ".apk";
        if (apkInDir) {
            apkPath = "/data/app/" + packageName + "-1/base.apk";
        }
        String[] paths = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            File file = new File(applicationInfo.sourceDir);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                paths = new String[]{file.getAbsolutePath()};
                apkPath = paths[0];
            } else if (applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length <= 0) {
                paths = new String[]{file.getAbsolutePath()};
                apkPath = paths[0];
            } else {
                // The base apk comes first, followed by the splits in their given order. Two
                // splits give an array of three paths.
                String[] splitSourceDirs = applicationInfo.splitSourceDirs;
                int i = 0;
                paths = new String[(splitSourceDirs.length + 1)];
                paths[0] = file.getAbsolutePath();
                for (String splitSourceDir : splitSourceDirs) {
                    i++;
                    paths[i] = new File(splitSourceDir).getAbsolutePath();
                }
                apkPath = paths[0];
            }
        } catch (Exception e) {
            // If the package manager lookup fails, the guessed path is returned as the only entry,
            // provided a later existence check passes.
            paths = new String[]{apkPath};
            e.printStackTrace();
        }
        // Returns null unless the /data/app/<pkg> directory, the guessed apk path or a -N path exists.
        if (!new File(appDir).exists()) {
            if (new File(apkPath).exists()) {
                // Pointing appDir at the existing guessed apk makes the existence check below
                // succeed.
                appDir = apkPath;
            } else {
                // Probes suffixes 1 to 99, for example "/data/app/pkg-3.apk" before API 21 or
                // "/data/app/pkg-3/base.apk" from API 21. The first match replaces paths.
                int suffix = 1;
                while (true) {
                    if (suffix >= 100) {
                        break;
                    } else if (!apkInDir && new File(appDir + '-' + suffix + ".apk").exists()) {
                        paths = new String[]{appDir + '-' + suffix + ".apk"};
                        found = true;
                        break;
                    } else if (apkInDir && new File(appDir + '-' + suffix + "/base.apk").exists()) {
                        paths = new String[]{appDir + '-' + suffix + "/base.apk"};
                        found = true;
                        break;
                    } else {
                        suffix++;
                    }
                }
            }
            if (new File(appDir).exists()) {
                found = true;
            }
            if (!found) {
                return null;
            }
        }
        return paths;
    }

    public static String getFileMd5(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            // The file is hashed in chunks of up to 8096 bytes, so memory use does not grow with
            // file size.
            byte[] buffer = new byte[8096];
            while (true) {
                int read = fileInputStream.read(buffer, 0, 8096);
                if (read == -1) {
                    break;
                }
                md5.update(buffer, 0, read);
            }
            fileInputStream.close();
            byte[] digest = md5.digest();
            StringBuffer stringBuffer = new StringBuffer();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Adding 256 to the unsigned byte always gives three hex digits, and substring(1)
                // keeps the last two. For byte 0x0a, 10 + 256 = 266, which is "10a" in hex and
                // becomes "0a". The final result is 32 lowercase hex characters.
                stringBuffer.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing MD5 algorithm or any read error gives null.
            return null;
        }
    }

    /**
     * Scans the apk files at the given path for native libraries;
     * index 0 tells whether armeabi libraries were found, index 1 arm64-v8a ones.
     */
    private static boolean[] checkLibAbis(File file) {
        boolean[] found = new boolean[2];
        File lastFile = file;
        try {
            // Because ".{0,}" matches any characters, this pattern also matches entries such as
            // "lib/armeabi-v7a/libx.so".
            Pattern armeabi = Pattern.compile("^lib/armeabi.{0,}so$");
            Pattern arm64 = Pattern.compile("^lib/arm64-v8a/.{0,}so$");
            // A directory is scanned one level deep. A plain file is scanned on its own.
            File[] listFiles = file.isDirectory() ? file.listFiles() : new File[]{file};
            if (listFiles != null) {
                for (File apkFile : listFiles) {
                    lastFile = apkFile;
                    if (apkFile.isFile()) {
                        if (apkFile.getAbsolutePath().endsWith(".apk")) {
                            ZipFile zipFile = new ZipFile(apkFile);
                            Enumeration<? extends ZipEntry> entries = zipFile.entries();
                            while (entries.hasMoreElements()) {
                                ZipEntry zipEntry = null;
                                try {
                                    // An entry that fails to load is skipped, and the scan moves
                                    // on to the next one.
                                    zipEntry = entries.nextElement();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (zipEntry != null) {
                                    String name = zipEntry.getName();
                                    if (!TextUtils.isEmpty(name) && name.startsWith("lib/")) {
                                        // Once a flag is true it is never tested again, so later
                                        // entries cannot reset it.
                                        if (!found[0]) {
                                            found[0] = armeabi.matcher(name).find();
                                        }
                                        if (!found[1]) {
                                            found[1] = arm64.matcher(name).find();
                                        }
                                    }
                                }
                            }
                            zipFile.close();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The log names the last file examined, and it is written only when arm64 libraries were
        // found.
        if (found[1]) {
            Log.d("FileUtil", "path: " + lastFile.getAbsolutePath() + " armeabi: " + found[0] + " arm64_v8a: " + found[1]);
        }
        return found;
    }

    public static boolean[] checkLibAbisOfPath(String path) {
        boolean[] found = new boolean[2];
        // A null or empty path gives {false, false} without touching the disk.
        if (TextUtils.isEmpty(path)) {
            return found;
        }
        return checkLibAbis(new File(path));
    }
}
