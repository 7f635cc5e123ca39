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
    public static int getRemoteFileSize(String str) throws IOException {
        int i = 0;
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            // Asks for an uncompressed response, so the reported length is the real file size, not
            // a gzip size.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
            i = httpURLConnection.getContentLength();
            httpURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return i;
    }

    /**
     * Null or empty gives "". Several paths give the parent directory of the first one. A single
     * path gives its absolute path.
     */
    public static String getApkPath(String[] strArr) {
        String path;
        if (strArr == null || strArr.length <= 0) {
            path = "";
        } else {
            for (String append : strArr) {
                new StringBuilder(" getApkPath path:").append(append);
            }
            if (strArr.length > 1) {
                path = new File(strArr[0]).getParent();
            } else {
                path = new File(strArr[0]).getAbsolutePath();
            }
            new StringBuilder(" getApkPath apkPath:").append(path);
        }
        return path;
    }

    /**
     * Null is ignored. A close failure is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file counts as deleted. A directory whose listing fails gives false.
     */
    public static boolean deleteRecursively(File file) {
        boolean z;
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return false;
        }
        boolean z2 = true;
        for (File deleteRecursively : listFiles) {
            // The recursive call is evaluated first, so the remaining children are still deleted
            // after one fails. Swapping the operands would short-circuit and skip them.
            if (!deleteRecursively(deleteRecursively) || !z2) {
                z = false;
            } else {
                z = true;
            }
            z2 = z;
        }
        // True only if every child and the directory itself were removed.
        if (!file.delete() || !z2) {
            return false;
        }
        return true;
    }

    /**
     * Returns the base and split apk paths of an installed package, falling back
     * to guessed paths under /data/app when the package manager lookup fails.
     */
    public static String[] getApkPaths(Context context, String str) {
        boolean z;
        // Guessed paths: before API 21 "/data/app/<pkg>.apk", otherwise
        // "/data/app/<pkg>-1/base.apk".
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String str2 = "/data/app/" + str;
        boolean z2 = false;
        if (Build.VERSION.SDK_INT >= 21) {
            z = true;
        } else {
            z = false;
        }
        String str3 = "/data/app/" + str + ".apk";
        if (z) {
            str2 = "/data/app/" + str;
            str3 = "/data/app/" + str + "-1/base.apk";
        }
        String[] strArr = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
            File file = new File(applicationInfo.sourceDir);
            if (Build.VERSION.SDK_INT < 21) {
                strArr = new String[]{file.getAbsolutePath()};
                str3 = strArr[0];
            } else if (applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length <= 0) {
                strArr = new String[]{file.getAbsolutePath()};
                str3 = strArr[0];
            } else {
                String[] splitSourceDirs = applicationInfo.splitSourceDirs;
                int i = 0;
                // Index 0 holds the base apk, followed by the splits in platform order.
                strArr = new String[(splitSourceDirs.length + 1)];
                strArr[0] = file.getAbsolutePath();
                new StringBuilder("getInstalledSplitApkPath base:").append(strArr[0]);
                for (String splitSourceDir : splitSourceDirs) {
                    i++;
                    strArr[i] = new File(splitSourceDir).getAbsolutePath();
                }
                str3 = strArr[0];
            }
        } catch (Exception e) {
            new StringBuilder("getInstalledSplitApkPath error pkgName:").append(str);
            // If the lookup fails, the result is just the guessed apk path.
            strArr = new String[]{str3};
            e.printStackTrace();
        }
        // Returns null unless the /data/app/<pkg> directory, the guessed apk path or a -N path exists.
        if (!new File(str2).exists()) {
            if (new File(str3).exists()) {
                str2 = str3;
            } else {
                int i2 = 1;
                while (true) {
                    if (i2 >= 100) {
                        break;
                    } else if (!z && new File(str2 + '-' + i2 + ".apk").exists()) {
                        strArr = new String[]{str2 + '-' + i2 + ".apk"};
                        z2 = true;
                        break;
                    } else if (z && new File(str2 + '-' + i2 + "/base.apk").exists()) {
                        strArr = new String[]{str2 + '-' + i2 + "/base.apk"};
                        z2 = true;
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            if (new File(str2).exists()) {
                z2 = true;
            }
            if (!z2) {
                return null;
            }
        }
        return strArr;
    }

    public static String getFileMd5(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        File file = new File(str);
        if (!file.exists()) {
            return null;
        }
        try {
            // Reads the file in 8096-byte chunks. Returns null for an empty path, a missing file,
            // or any failure.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] bArr = new byte[8096];
            while (true) {
                int read = fileInputStream.read(bArr, 0, 8096);
                if (read == -1) {
                    break;
                }
                instance.update(bArr, 0, read);
            }
            fileInputStream.close();
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Adding 256 forces three hex digits and dropping the first leaves two. Example:
                // 0x0a gives "10a" and then "0a", and -1 gives "1ff" and then "ff". Result: 32
                // lowercase hex characters.
                stringBuffer.append(Integer.toString((digest[i] & 255) + 256, 16).substring(1));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scans the apk files at the given path for native libraries;
     * index 0 tells whether armeabi libraries were found, index 1 arm64-v8a ones.
     */
    private static boolean[] checkLibAbis(File file) {
        boolean[] zArr = new boolean[2];
        File file2 = file;
        try {
            // No slash after "armeabi", so armeabi-v7a entries such as "lib/armeabi-v7a/libx.so"
            // also set index 0. Index 1 needs exactly "lib/arm64-v8a/".
            Pattern compile = Pattern.compile("^lib/armeabi.{0,}so$");
            Pattern compile2 = Pattern.compile("^lib/arm64-v8a/.{0,}so$");
            // A directory is scanned one level deep; a plain file is checked alone. Only names
            // ending in ".apk" are opened.
            File[] listFiles = file.isDirectory() ? file.listFiles() : new File[]{file};
            if (listFiles != null) {
                for (File file4 : listFiles) {
                    // Tracks the last file looked at, so the log names it.
                    file2 = file4;
                    if (file4.isFile()) {
                        if (file4.getAbsolutePath().endsWith(".apk")) {
                            ZipFile zipFile = new ZipFile(file4);
                            Enumeration<? extends ZipEntry> entries = zipFile.entries();
                            while (entries.hasMoreElements()) {
                                ZipEntry zipEntry = null;
                                try {
                                    zipEntry = entries.nextElement();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (zipEntry != null) {
                                    String name = zipEntry.getName();
                                    if (!TextUtils.isEmpty(name) && name.startsWith("lib/")) {
                                        // Once a flag is true it stays true, so later entries are
                                        // not matched against that pattern.
                                        if (!zArr[0]) {
                                            zArr[0] = compile.matcher(name).find();
                                        }
                                        if (!zArr[1]) {
                                            zArr[1] = compile2.matcher(name).find();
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
        if (zArr[1]) {
            Log.d("FileUtil", "path: " + file2.getAbsolutePath() + " armeabi: " + zArr[0] + " arm64_v8a: " + zArr[1]);
        }
        return zArr;
    }

    public static boolean[] checkLibAbisOfPath(String str) {
        boolean[] zArr = new boolean[2];
        // Null or empty path gives both flags false.
        if (TextUtils.isEmpty(str)) {
            return zArr;
        }
        return checkLibAbis(new File(str));
    }
}
