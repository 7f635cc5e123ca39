/*
 * Drives the download of one app's package files for a single AppInfo and Context.
 * startDownloadFlow either opens a store listing or posts a download request whose result goes to
 * callback objects. startDownload clears old files, builds DownloadBeans from a DownloadResponse,
 * reuses local files whose MD5 matches, saves the AppInfo and enqueues the beans with
 * DownloadManager2. A companion map keyed by package name holds per-app speed stats:
 * addDownloadedBytes and resetSpeed write it, and notification titles read it. Notifications use
 * the package name's hashCode as their id, and syncCacheFromResponse places each archive segment
 * writer at its saved per-thread length.
 */
package com.ellano.gt

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import androidx.annotation.WorkerThread
import com.net.http.request.body.JsonRequestBody
import com.google.gson.Gson
import com.ellano.gt.bean.PermissionBean
import com.ellano.gt.cache.AppInfoManager
import com.ellano.gt.c.task.ZipArchiveCache
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadBean
import com.ellano.gt.download2.DownloadBeanParser
import com.ellano.gt.download2.DownloadManager2
import com.ellano.gt.download2.DownloadSpeed
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.http.FailedState
import com.ellano.gt.http.LoadingState
import com.ellano.gt.http.ResponseException
import com.ellano.gt.http.client.ApiClient
import com.ellano.gt.model.DownloadResponse
import com.ellano.gt.model.NetworkStateData
import com.ellano.gt.service.DownloadForegroundController
import com.ellano.gt.service.DownloadService
import com.ellano.gt.support.HostAppHelper
import com.ellano.gt.support.PermissionUtils
import com.ellano.gt.support.XapkFileHelperHolder
import com.ellano.gt.update.UpdateManager
import com.milevio.core.Stats
import io.reactivex.schedulers.Schedulers
import org.pelvivel.sdk.mvvm.LiveDataBus
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.tools.NetworkUtil
import org.pelvivel.sdk.tools.FileUtil
import org.pelvivel.sdk.tools.ToastUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the Context and AppInfo that every instance method reads. The primary constructor is
 * private, so other code creates instances through the secondary constructor.
 */
class AppDownloader private constructor(
        private val context: Context, private val appInfo: AppInfo) {

    constructor(context: Context, appInfo: AppInfo, marker: Byte) : this(context, appInfo)

    companion object {
        @JvmField
        val companion = DownloadTasks(0)

        // Shared by all instances and keyed by package name, so a new AppDownloader for the same
        // app sees the speed recorded by an earlier one.
        @JvmStatic
        private val speedStatsMap = ConcurrentHashMap<String, DownloadSpeed>()

        // Marks the bean finished and moves every thread segment to its end. For example, startPos
        // 0 and endPos 999 give a length of 1000 and a new startPos of 1000, just past the
        // segment.
        @JvmStatic
        private fun markAlreadyDownloaded(bean: DownloadBean) {
            Log.d("DownloadClickListener", "downloadBean have been already download,downloadBean = $bean ")
            bean.downloadsStatus = DownloadStatus.DONE
            val threadNum = bean.threadNum
            bean.downloadLength = bean.size
            for (item in 0 until threadNum) {
                bean.lengths[item] = bean.endPos[item] - bean.startPos[item] + 1
                bean.startPos[item] = bean.endPos[item] + 1
            }
        }

        // Without write-storage permission nothing is downloaded. If a rationale should be shown
        // it throws with a message; otherwise it requests both storage permissions with code 101
        // and returns, so the caller must call again after the grant. Both permission paths cast
        // the context to Activity.
        @JvmStatic
        @Throws(Exception::class)
        fun startDownload(task: AppDownloader, response: DownloadResponse) {
            if (!PermissionUtils.hasPermission(task.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (PermissionUtils.shouldShowRationale(task.context as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    throw IllegalStateException(task.context.getString(R.string.need_storage_permission_and_try_again))
                } else {
                    PermissionUtils.requestPermissions(task.context as Activity,
                            listOf(PermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true),
                                    PermissionBean(Manifest.permission.READ_EXTERNAL_STORAGE, true)),
                            101)
                }
                return
            }

            // Old files and progress are cleared before new paths are set, so a restart never
            // mixes old bytes with new records.
            AppStorageHelper(task.context).deleteApp(task.appInfo)
            task.appInfo.reset()
            // type 1 downloads into an archive file, the others into a directory
            val xapk = if (task.appInfo.writeToLocalType != 1) {
                XapkFileHelperHolder.instance.getXapkSubDir(task.context, task.appInfo.packageName)
            } else {
                XapkFileHelperHolder.instance.getXapkFilePath(task.context, task.appInfo.packageName)
            }

            task.appInfo.filePath = xapk
            // The whole response is kept on the AppInfo so syncCacheFromResponse can rebuild the
            // same beans later.
            val responseString = Gson().toJson(response)
            task.appInfo.downloadResponse = responseString
            // Zeroed and then summed over the beans: beans of 10 MB and 2 MB give 12 MB.
            task.appInfo.totalSize = 0

            val dbDownloadBeans = DownloadBeanParser(response).generate(task.context, task.appInfo)
            // One bean with an empty URL or a size of zero or less aborts the start with
            // ResponseException before the AppInfo is saved or anything is enqueued.
            dbDownloadBeans.forEach {
                if (TextUtils.isEmpty(it.downloadUrl)) {
                    throw ResponseException("download error: illegal download url of ${it.name}!")
                } else if (it.size <= 0) {
                    throw ResponseException("download error: illegal size of ${it.name}!")
                }
                task.appInfo.totalSize += it.size
            }

            // Maps content hash to path for files already in the directory (write type 0 only), so
            // finished files can be reused.
            val md5Map = HashMap<String, String>()
            if (task.appInfo.writeToLocalType == 0) {
                if (!TextUtils.isEmpty(task.appInfo.filePath)) {
                    val absoluteFile = File(task.appInfo.filePath)
                    if (absoluteFile.exists()) {
                        task.indexFilesByMd5(absoluteFile, md5Map)
                    }
                }
            }
            // Each bean gets the app total, and type-0 beans get their own name appended to the
            // path. A local file with a matching MD5 is counted as done only if its length equals
            // the bean size. It is renamed to the bean's path whatever its length, and its hash is
            // removed so the cleanup below keeps it.
            dbDownloadBeans.forEach { bean ->
                bean.totalSize = task.appInfo.totalSize
                if (bean.writeToLocalType == 0) {
                    bean.filePath += (File.separator + bean.name)
                    if (!TextUtils.isEmpty(bean.md5)) {
                        if (md5Map.containsKey(bean.md5)) {
                            val absPath = md5Map[bean.md5]
                            val file = File(absPath)
                            if (file.length() == bean.size) {
                                markAlreadyDownloaded(bean)
                                task.appInfo.downloadLength += bean.downloadLength
                            }
                            if (file.absolutePath != bean.filePath) {
                                file.renameTo(File(bean.filePath))
                            }
                            md5Map.remove(bean.md5)
                        }
                    }
                }
            }
            // What remains are local files whose hash matched no bean; they are deleted.
            if (md5Map.isNotEmpty()) {
                md5Map.values.forEach { value ->
                    if (!TextUtils.isEmpty(value)) {
                        File(value).delete()
                    }
                }
            }
            // The record is saved as WAIT before enqueueing, so a stored AppInfo exists when the
            // manager begins.
            task.appInfo.status = DownloadStatus.WAIT
            task.appInfo.manifest = response.manifest
            task.appInfo.versionCode = response.ver
            AppInfoManager.instance.saveAppInfo(task.appInfo)

            val manager = DownloadManager2.FACTORY.getInstance(task.context)
            manager.enqueue(dbDownloadBeans, task.appInfo.packageName)
            val notificationManager = task.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notifications can only be reported as disabled on API 24 and above. On older
            // versions, or when they are enabled, the second toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
                ToastUtil.show(task.context, "請打開通知權限,查看遊戲下載進度")
            } else {
                ToastUtil.show(task.context, "請下拉通知欄,查看游戲下載進度")
            }
        }

        @JvmStatic
        fun getAppInfo(task: AppDownloader): AppInfo {
            return task.appInfo
        }

        // Returns the live shared map itself, so callers see later updates.
        @JvmStatic
        fun getSpeedStats(): ConcurrentHashMap<String, DownloadSpeed> {
            return speedStatsMap
        }

        @JvmStatic
        private fun speedStatsOf(packageName: String): DownloadSpeed? {
            return speedStatsMap[packageName]
        }
    }

    /**
     * Walks the tree recursively and hashes every file. Two files with the same content share a
     * key, so the later one replaces the earlier path in the map. Hashing reads whole files, hence
     * the worker-thread use.
     */
    @WorkerThread
    private fun indexFilesByMd5(file: File, map: MutableMap<String, String>) {
        if (!file.exists()) {
            return
        }
        if (file.isFile) {
            val fileMd5 = FileUtil.getFileMd5(file.absolutePath)
            map[fileMd5] = file.absolutePath
            return
        }
        file.listFiles()?.forEach {
            indexFilesByMd5(it, map)
        }
    }

    /**
     * Speed is formatted as size per second, for example "1.2 MB/s", or left empty when no stats
     * exist yet. A name longer than 8 characters is cut to its first 8 plus "..". The resource
     * format takes the label, a value such as "45%", and the speed.
     */
    private fun buildNotificationTitle(progress: Int): String {
        val speedStats = speedStatsOf(appInfo.packageName)
        var speedStr = ""
        if (speedStats != null) {
            speedStr = "${Formatter.formatFileSize(context, speedStats.downloadSpeed)}/s"
        }
        val label = appInfo.name

        var labelTemp = label

        if (label.length > 8) {
            labelTemp = label.substring(0, 8) + ".."
        }
        val title = DrawableUtils.getString(context, "app_download_title")
        return String.format(title, labelTemp, "$progress%", speedStr)
    }

    private fun startIntent(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * Applies the same 8-character label cut as the progress title, then fills a one-argument
     * format.
     */
    private fun formatTitle(s: String): String {
        val label = appInfo.name
        var labelTemp = label
        if (label.length > 8) {
            labelTemp = label.substring(0, 8) + ".."
        }
        return String.format(s, labelTemp)
    }

    /**
     * 检测是否要安装
     */
    fun checkInstallState(appInfo: AppInfo): Int {
        // 1.查询数据库中是否存在此应用
        val dInfo = UpdateManager.provider.get(context).getAppInfo(appInfo.packageName)
        // 判断是否存在启动项
        val installed = context.packageManager.getLaunchIntentForPackage(appInfo.packageName)
        // Return codes are 0 (open), 1 (update) and 2 (not present, AppInfo reset), as
        // getActionLabel maps them. With an update-provider record, the result is 2 if there is no
        // AppInfoManager record and no launch intent. It is 1 if the stored or installed
        // versionCode is below the record's. Otherwise the record is removed and 0 is returned.
        if (null != dInfo) {
            val remoteInfo = AppInfoManager.instance.getAppInfo(appInfo.packageName)

            if (null == remoteInfo) {
                if (null == installed) {
                    appInfo.reset()
                    return 2
                }
                val packageInfo = context.packageManager.getPackageInfo(appInfo.packageName, 0)
                if (packageInfo == null || packageInfo.versionCode < dInfo.versionCode) {
                    return 1
                }
            } else if (remoteInfo.versionCode < dInfo.versionCode) {
                return 1
            }
            UpdateManager.provider.get(context).removeAppInfo(appInfo.packageName)
            return 0
        }
        // Without an update record, the result is 2 only when the app has no launch intent, has no
        // file at filePath and has no stored AppInfo. Any one of these present gives 0.
        if (null == installed && !File(appInfo.filePath).exists()
                && null == AppInfoManager.instance.getAppInfo(appInfo.packageName)) {
            appInfo.reset()
            return 2
        }
        return 0
    }

    /**
     * Adds bytes on every call but recomputes the speed at most once per second. For example,
     * 512000 new bytes over 1250 ms give 512000*1000/1250 = 409600 bytes per second. Returns this
     * for chaining.
     */
    fun addDownloadedBytes(bytes: Int): AppDownloader {
        var speed = speedStatsMap[appInfo.packageName]
        if (speed == null) {
            speed = DownloadSpeed()
            speedStatsMap[appInfo.packageName] = speed
        }
        val nowMillis = SystemClock.elapsedRealtime()
        val interval = nowMillis - speed.lastProgressTime
        speed.currentProgressPosition += bytes
        if (interval >= 1000) {
            // If the last position is ahead of the current one, the speed is measured from zero
            // rather than going negative.
            if (speed.lastProgressPosition > speed.currentProgressPosition) {
                speed.lastProgressPosition = 0
            }
            val currentLength = speed.currentProgressPosition - speed.lastProgressPosition
            speed.downloadSpeed = (currentLength * 1000 / interval)
            speed.lastProgressTime = nowMillis
            speed.lastProgressPosition = speed.currentProgressPosition
        }
        return this
    }

    fun showDialog() {
        DeleteAppDialog(this, context).show()
    }

    fun showCheckingNotification(status: DownloadStatus) {
        // Uses the same id as the progress notifications, so it replaces them. It shows a full bar
        // with the checking or checking-failed title.
        val id = appInfo.packageName.hashCode()
        val text = if (status == DownloadStatus.CHECKING) {
            context.getString(R.string.app_checking_title)
        } else {
            context.getString(R.string.app_checking_failed_title)
        }
        DownloadForegroundController.updateForegroundProgress(context, id, "icon", formatTitle(text), "", 100, false,
            appInfo.packageName, appInfo.icon)
    }

    /**
     * First creates one archive entry per bean at the AppInfo's path. Then, for each thread, it
     * splits that entry into threadNum segments and seeks segment index to bean.lengths[index],
     * the bytes already held for that thread.
     */
    @Throws(IOException::class)
    fun saveDownloadBeans(dbDownloadBeans: List<DownloadBean>) {
        dbDownloadBeans.forEach {
            ZipArchiveCache.instance.getZipArchive(appInfo.filePath).createEntry(it.name, it.size)
        }

        dbDownloadBeans.forEach { bean ->
            val threadNum = bean.threadNum
            for (index in 0 until threadNum) {
                val segments = ZipArchiveCache.instance.getZipArchive(appInfo.filePath).createEntry(bean.name, bean.size)
                        .split(bean.threadNum)
                val seg = segments[index]
                val lengthCache = bean.lengths[index]
                seg.seek(lengthCache)
            }
        }

    }

    fun startDownloadFlow() {
        if (appInfo.isDiscount || appInfo.isGms) {
            try {
                val gpUri = Uri.parse("market://details?id=${appInfo.packageName}")
                val goGoogleMarket = Intent(Intent.ACTION_VIEW, gpUri)
                goGoogleMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                goGoogleMarket.putExtra("ext_limit_area", appInfo.area)
                goGoogleMarket.putExtra("ext_game_icon", appInfo.icon)
                goGoogleMarket.putExtra("ext_game_name", appInfo.name)
                val list: List<ResolveInfo>? =
                        context.packageManager.queryIntentActivities(goGoogleMarket, PackageManager.MATCH_DEFAULT_ONLY)
                // A chooser is used only when more than one activity handles the intent and this
                // app runs as the host package; otherwise the intent is started directly.
                if (list != null && list.size > 1) {
                    if (context.packageName == HostAppHelper.getHostPackageName(context)) {
                        val chooser = Intent.createChooser(goGoogleMarket, null)
                        startIntent(chooser)
                    } else {
                        startIntent(goGoogleMarket)
                    }
                } else {
                    startIntent(goGoogleMarket)
                }
            } catch (e: Exception) {
                Log.i(javaClass.simpleName, "GameContext/jumpToGp() called ex : $e")
                val dependGmsDialog = DependGmsDialog(this, context, R.style.pop_custom_dialog_theme)
                dependGmsDialog.show()
                e.printStackTrace()
            }
        } else {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                val stateData = NetworkStateData<AppInfo>(FailedState("Network connection failed, please check your network."))
                stateData.data = appInfo
                LiveDataBus.getInstance()
                        .getLiveData<NetworkStateData<AppInfo>>("event_app_download_network_state")
                        .postValue(stateData)
                return
            }
            // The body is {"pkgInfos":[{"cpu":…,"pkg":…,"ver":…}]}, a single-element array for
            // this app.
            val pkgObj = JSONObject()
            pkgObj.put("cpu", appInfo.cpu)
            val pkgArr = JSONArray()
            pkgObj.put("pkg", appInfo.packageName)
            // Sends the local version code for updates and 0 for a fresh download.
            pkgObj.put("ver", if (appInfo.isUpdate) appInfo.versionCodeLocal else 0)
            pkgArr.put(pkgObj)

            val downloadSubRespRequestBean = JSONObject()
            downloadSubRespRequestBean.put("pkgInfos", pkgArr)

            val loadingStateData = NetworkStateData<AppInfo>(LoadingState())
            loadingStateData.data = appInfo
            LiveDataBus.getInstance()
                    .getLiveData<NetworkStateData<AppInfo>>("event_app_download_network_state")
                    .postValue(loadingStateData)
            val service = ApiClient.INSTANCE.getApiService(context)
            val params = JsonRequestBody.create(downloadSubRespRequestBean.toString())
            // Both subscribeOn and observeOn use the io scheduler, so the success and failure
            // callbacks run off the main thread.
            service.download(params)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(DownloadSuccessCallback<Any>(this), DownloadFailureCallback<Any>(this))
        }
    }

    @WorkerThread
    fun openFile(): Uri? {
        // On RuntimeException it toasts the message and returns null. The finally block reports
        // the open-click stats event with the host package on every path, success or failure.
        return try {
            HostAppHelper.openFileByPath(context, appInfo)
        } catch (e: RuntimeException) {
            Log.e(javaClass.simpleName, "openFileByPath/ex: $e")
            ToastUtil.show(context, "errorMsg:${e.message}")
            e.printStackTrace()
            return null
        } finally {
            val eventExtra = JSONObject()
            eventExtra.put("hostPkg", HostAppHelper.getHostPackageName(context))
            Stats.reportEventWithValue(context, 7000, "点击打开", "${eventExtra}")
        }
    }

    @WorkerThread
    fun getActionLabel(): String {
        // Only DONE needs a further check: checkInstallState looks at the package manager and
        // storage and may reset the AppInfo. Statuses not listed here show the continue label.
        return when (appInfo.status) {
            DownloadStatus.INSTALLED -> context.getString(R.string.open)
            DownloadStatus.IDLE -> context.getString(R.string.tab_download)
            DownloadStatus.CHECKING -> context.getString(R.string.checking)
            DownloadStatus.CHECKING_FAILED -> context.getString(R.string.checking_fail)
            DownloadStatus.WAIT -> context.getString(R.string.wait)
            DownloadStatus.PAUSED -> context.getString(R.string.tab_continue)
            DownloadStatus.DOING -> context.getString(R.string.pause)
            DownloadStatus.INSTALLING -> context.getString(R.string.installing)
            DownloadStatus.DONE -> {
                return when (checkInstallState(appInfo)) {
                    0 -> context.getString(R.string.open)
                    1 -> context.getString(R.string.tab_update)
                    else -> context.getString(R.string.tab_download)
                }
            }
            DownloadStatus.RETRY -> context.getString(R.string.retry)
            else -> context.getString(R.string.tab_continue)
        }
    }

    /**
     * Rebuilds the beans from the response JSON stored by startDownload and recreates each archive
     * entry. Each thread segment is seeked to its saved length, then the entry is finished. Gson
     * errors and archive I/O errors propagate to the caller.
     */
    @Throws(Throwable::class)
    fun syncCacheFromResponse() {
        val downloadResponseFromDb = Gson().fromJson<DownloadResponse>(appInfo.downloadResponse, DownloadResponseType().type)
        val parser = DownloadBeanParser(downloadResponseFromDb)
        val dbDownloadBeans = parser.generate(context, appInfo)
        dbDownloadBeans.forEach { bean ->
            val writer = ZipArchiveCache.instance.getZipArchive(appInfo.filePath)
            val entryWriter = writer.createEntry(bean.name, bean.size)

            val threadNum = bean.threadNum
            for (index in 0 until threadNum) {
                val seg = entryWriter.split(bean.threadNum)[index]
                val lengthCache = bean.lengths[index]
                seg.seek(lengthCache)
            }
            entryWriter.finish()
        }
    }

    //region [startForeground]

    /**
     * 更新前台服务的 title
     */
    fun startForeground() {
        // An active foreground notification for this id only has its progress updated. Otherwise
        // the percent and title are computed and DownloadService is started with an explicit
        // component and the start action. Exceptions from startService, such as background-start
        // limits on newer Android, are swallowed.
        if (DownloadForegroundController.isForegroundActive(appInfo.packageName.hashCode())) {
            updateForegroundProgress()
        } else {
            val id = appInfo.packageName.hashCode()
            // Multiplies before dividing in Long arithmetic, so 30 MB of 120 MB gives 25 instead
            // of 0.
            val progress = (appInfo.downloadLength * 100 / appInfo.totalSize).toInt()
            val title = buildNotificationTitle(progress)
            if (!DownloadForegroundController.isForegroundActive(id)) {
                val intent = Intent(context.packageName.plus(
                    "_action_start_foreground"))
                intent.component = ComponentName(context, DownloadService::class.java)
                intent.putExtra("key_foreground_id", id)
                intent.putExtra("key_foreground_icon", "icon")
                intent.putExtra("key_foreground_title", title)
                intent.putExtra("key_foreground_content", "")
                try {
                    context.startService(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 更新前台服务的进度
     */
    fun updateForegroundProgress() {
        // The progress is an integer percent computed as in startForeground, and the title
        // includes the current speed.
        val progress = (appInfo.downloadLength * 100 / appInfo.totalSize).toInt()
        DownloadForegroundController.updateForegroundProgress(context, appInfo.packageName.hashCode(), "icon", buildNotificationTitle(progress), "",
            progress, false, appInfo.packageName, appInfo.icon)
    }

    /**
     * Uses the same id as the progress notification, so the paused title replaces it. The bar
     * stays at the current percent, and true is passed where the progress calls pass false.
     */
    fun showPausedNotification() {
        val progress = (appInfo.downloadLength * 100 / appInfo.totalSize).toInt()
        val id = appInfo.packageName.hashCode()
        val label = appInfo.name
        var labelTemp = label
        if (label.length > 8) {
            labelTemp = label.substring(0, 8) + ".."
        }
        val pause = DrawableUtils.getString(context, "app_pause_title")
        val pauseTitle = String.format(pause, labelTemp)
        DownloadForegroundController.updateForegroundProgress(context, id, "icon", pauseTitle, "", progress, true,
            appInfo.packageName, appInfo.icon)
    }

    //endregion

    //region [resetSpeed]

    fun resetSpeed(): AppDownloader {
        // Replaces the app's stats with a fresh object whose time is now and whose two positions
        // are equal. The next addDownloadedBytes call therefore measures only bytes received after
        // this reset.
        val stats = DownloadSpeed()
        stats.lastProgressTime = SystemClock.elapsedRealtime()
        stats.lastProgressPosition = stats.currentProgressPosition
        speedStatsMap[appInfo.packageName] = stats
        return this
    }

    //endregion

}
