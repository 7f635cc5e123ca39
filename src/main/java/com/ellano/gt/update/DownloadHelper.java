/*
 * Wraps the system DownloadManager to fetch update APKs. startDownload queues a download and
 * returns its id, getDownloadStatus reads the status column for one id, and isDownloading compares
 * a URL with a running download. One instance is kept in a static field and holds the application
 * context, so all callers share it.
 */
package com.ellano.gt.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;

/**
 * 下载APP的工具
 *
 */
public final class DownloadHelper {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static DownloadHelper instance;

    private Context appContext;

    /**
     * 下载相关
     */
    private DownloadManager downloadManager;

    /**
     * Only the application context is stored, so the helper keeps no reference to the Activity or
     * Service passed in.
     */
    private DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        appContext = context.getApplicationContext();
    }

    /**
     * 通过 Context 实例化 DownloadHelper（单例模式）
     *
     * @param context Context
     * @return DownloadHelper
     */
    public static DownloadHelper getInstance(
            @NonNull Context context) {
        if (null == instance) {
            instance = new DownloadHelper(context);
        }

        return instance;
    }

    /**
     * 获取APP更新的apk文件名
     *
     * @param context 当前Context
     * @return apk文件名
     */
    public static String getApkFileName(@NonNull Context context) {
        // For example, a package named a.b gives a.b.apk; startDownload uses this name inside the
        // app's external Downloads directory.
        return context.getPackageName() + ".apk";
    }

    /**
     * 查询下载任务的状态
     *
     * @param downloadId 下载ID
     * @return 下载状态的返回值，查不到时为 -1
     */
    public final int getDownloadStatus(long downloadId) {
        // Stays -1 when the cursor is null or no row matches the id; otherwise it holds one of
        // DownloadManager's STATUS_ constants.
        int result = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (null != c) {
            try {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    result = c.getInt(columnIndex);
                }
            } finally {
                // The finally block closes the cursor even when getColumnIndexOrThrow throws.
                c.close();
            }
        }

        return result;
    }

    /**
     * 开始下载
     *
     * @return 系统下载管理ID
     */
    public final long startDownload(String downloadUrl) {

        Uri uri = Uri.parse(downloadUrl);
        if (null == uri) {
            //url为空，无法进行下载
            return -1;
        }

        //创建下载任务
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //允许在移动网络和WiFi下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //获取应用程序级信息
        PackageManager packageManager = appContext.getPackageManager();
        //上面我们得到了PackageManager的引用，接下来从Context中获取ApplicationInfo对象
        request.setTitle(appContext.getApplicationInfo().loadLabel(packageManager).toString() + ".apk");
        request.setDescription("Downloading updates");
        //指定下载过程中和下载完毕后均显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // When external storage is not mounted, no destination is set, so the system picks the
        // location and getApkFileName is not used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 下载到应用外部存储的 Download 目录
            request.setDestinationInExternalFilesDir(appContext, Environment.DIRECTORY_DOWNLOADS, getApkFileName(appContext));
        }
        // 加入下载队列
        Long downloadId = downloadManager.enqueue(request);
        new StringBuilder().append("startDownload: ----downloadId: ").append(downloadId).toString();

        // 返回当前下载应用的id，用于监听此下载任务
        return downloadId;
    }

    public final DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public final boolean isDownloading(String url) {
        boolean downloading = false;
        DownloadManager downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // Only STATUS_RUNNING rows are returned, so pending or paused downloads of the same URL do
        // not count.
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor = downloadManager.query(query);
        // Only the first running row is compared, using exact string equality on its URI.
        if (cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            downloading = cursor.getString(index).equals(url);
        }
        cursor.close();
        return downloading;
    }
}
