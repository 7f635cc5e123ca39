/*
 * Tracks per-package download records (AppInfo) in a DAO and keeps a ConcurrentHashMap keyed by
 * package name in front of it. Reads try the map first and fall back to the DAO. Writes update the
 * map, then the DAO, either on the calling thread or on the DB executor. checkDownloadTasks
 * reconciles each unfinished record with its stored download parts, then either finishes the
 * record (writing its manifest and reporting a stats event) or leaves it paused or failed.
 * mergeAppInfo lets incoming records inherit the locally held download state.
 */
package com.ellano.gt.cache

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.DownloadTasks
import com.ellano.gt.db.AppDatabase
import com.ellano.gt.db.dao.AppInfoDao
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadBean
import com.ellano.gt.download2.DownloadBeanCompanion
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.c.download.DownloadDbHelper
import com.ellano.gt.c.task.ZipArchiveCache
import com.ellano.gt.support.HostAppHelper
import com.milevio.core.Stats
import org.pelvivel.sdk.executor.AppExecutors
import org.pelvivel.sdk.mvvm.base2.RxViewModel
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Other code reaches the shared manager through the companion's instance, which has to be assigned
 * before it is read.
 */
class AppInfoManager(application: Application) : RxViewModel(application) {
    private val appInfoDao: AppInfoDao = AppDatabase.PROVIDER.getDatabase(context).appInfoDao
    /**
     * Mirrors DAO rows by packageName, but holds only packages loaded by getAppInfo or written
     * through this class. getCachedAppInfo reads nothing else.
     */
    private val appInfoCache = ConcurrentHashMap<String, AppInfo>()

    fun getAppInfoLiveData(packageName: String): LiveData<AppInfo> {
        return appInfoDao.observeByPackageName(packageName)
    }

    /**
     * Input that CommonUtils.isEmpty rejects, null included, yields an empty list. Otherwise every
     * element is mutated in place by mergeAppInfo, and the same objects are returned.
     */
    fun updateAppInfos(apps: List<AppInfo>?): List<AppInfo> {
        val appList = mutableListOf<AppInfo>()
        if (!CommonUtils.isEmpty(apps)) {
            appList.addAll(apps!!)
        }
        appList.forEach { app ->
            mergeAppInfo(app)
        }
        return appList
    }

    /**
     * Visits every stored record whose status is not DONE. Its parts come from DownloadDbHelper's
     * ext map for that package, with each key and JSON value rebuilt into a DownloadBean.
     */
    fun checkDownloadTasks() {
        val appInfoList = appInfoDao.all
        appInfoList.forEach { appInfo ->
            if (appInfo.status != DownloadStatus.DONE) {
                val downloadTasksMap = DownloadDbHelper.getInstance(context).queryExtMap(appInfo.packageName)
                val tasks = mutableListOf<DownloadBean>()
                var isDownloadFail = false
                var totalSize = 0L
                if (!CommonUtils.isEmpty(downloadTasksMap)) {
                    downloadTasksMap.forEach { entry ->
                        val key = entry.key
                        val value = entry.value
                        val downloadBean = DownloadBeanCompanion.fromJson(key, value)
                        totalSize += downloadBean.size
                        tasks.add(downloadBean)
                        if (downloadBean.downloadsStatus != DownloadStatus.DONE) {
                            var isNeedSave = false
                            // A part left DOING, WAIT or CHECKING is switched to PAUSED. A part is
                            // written back only when its status or length actually changed.
                            if (downloadBean.downloadsStatus == DownloadStatus.DOING || downloadBean.downloadsStatus == DownloadStatus.WAIT
                                || downloadBean.downloadsStatus == DownloadStatus.CHECKING
                            ) {
                                isNeedSave = true
                                downloadBean.downloadsStatus = DownloadStatus.PAUSED
                            }
                            // The part's length is the sum of its segment lengths: segments [100,
                            // 250] give 350.
                            val currentLength = downloadBean.lengths.sum()
                            if (downloadBean.downloadLength != currentLength) {
                                downloadBean.downloadLength = currentLength
                                isNeedSave = true
                            }
                            if (isNeedSave) {
                                DownloadDbHelper.getInstance(context).updateExt(downloadBean.id.toString(), downloadBean.toJson())
                            }
                        }
                    }
                    // totalSize can only grow. A stored 500 with parts summing to 400 stays 500.
                    if (appInfo.totalSize < totalSize) {
                        appInfo.totalSize = totalSize
                    }
                }
                var downloadedLength = 0L
                tasks.forEach { downloadBean ->
                    downloadedLength += downloadBean.downloadLength
                    // A single CHECKING_FAILED part marks the whole record failed. DONE parts
                    // still count toward downloadedLength.
                    if (!isDownloadFail && downloadBean.downloadsStatus == DownloadStatus.CHECKING_FAILED) {
                        isDownloadFail = true
                    }
                }
                appInfo.downloadLength = downloadedLength
                // Completion needs an exact match and no failed part. For example, total 1000 with
                // parts of 600 and 400 finishes. With no parts, downloadedLength is 0, so only a
                // record with totalSize 0 counts as complete.
                if (appInfo.downloadLength == appInfo.totalSize && !isDownloadFail) {
                    // writeToLocalType 1 hands the files and manifest to DownloadTasks and
                    // ZipArchiveCache. Any other value replaces manifest.json in filePath with the
                    // manifest string as UTF-8 bytes.
                    if (appInfo.writeToLocalType == 1) {
                        DownloadTasks.createTask(context, appInfo).syncCacheFromResponse();
                        ZipArchiveCache.instance.writeManifest(appInfo.filePath, appInfo.manifest)
                    } else {
                        val manifestFile = File(appInfo.filePath, "manifest.json")
                        if (manifestFile.exists()) {
                            manifestFile.delete()
                        }
                        manifestFile.writeBytes(appInfo.manifest.toByteArray())
                    }
                    appInfo.status = DownloadStatus.DONE
                    val eventValue = JSONObject()
                    eventValue.put("pkg", appInfo.packageName)
                    eventValue.put("highSpeed", appInfo.downloadWay)
                    eventValue.put("downloadSource", appInfo.downloadSource)
                    eventValue.put("hostPkg", HostAppHelper.getHostPackageName(context))
                    // The event value is a JSON string holding the package, downloadWay,
                    // downloadSource and the host package name.
                    Stats.reportEventWithValue(context, 8000, "下载成功", eventValue.toString())
                } else {
                    if (appInfo.writeToLocalType == 1) {
                        DownloadTasks.createTask(context, appInfo).saveDownloadBeans(tasks)
                    }
                    // For type 1, the part list is saved through the task before the status is
                    // set.
                    appInfo.status = if (isDownloadFail) DownloadStatus.CHECKING_FAILED else DownloadStatus.PAUSED
                }
                // This is a plain update rather than an insert, which is enough here because the
                // record came from appInfoDao.all.
                putAppInfo(appInfo)
            }
        }
    }

    /**
     * Inserts or updates depending on whether a row exists for the package. The cache is refreshed
     * after the DB write.
     */
    fun saveAppInfo(appInfo: AppInfo) {
        if (appInfoDao.getByPackageName(appInfo.packageName) == null) {
            appInfoDao.insert(appInfo)
        } else {
            appInfoDao.update(appInfo)
        }
        appInfoCache[appInfo.packageName] = appInfo
    }

    fun getAppInfoListLiveData() = appInfoDao.observeAll()

    /**
     * On a cache miss, the DAO row is loaded and cached. A package with no row returns null and is
     * looked up in the DAO again on every call.
     */
    @WorkerThread
    fun getAppInfo(packageName: String): AppInfo? {
        if (appInfoCache[packageName] == null) {
            val app = appInfoDao.getByPackageName(packageName)
            if (app != null) {
                appInfoCache[packageName] = app
                return app
            }
        }
        return appInfoCache[packageName]
    }

    fun deleteAppInfo(appInfo: AppInfo) {
        appInfoCache.remove(appInfo.packageName)
        appInfoDao.delete(appInfo)
    }

    fun getAllAppInfos(): List<AppInfo> {
        return appInfoDao.all
    }

    /**
     * The cache changes at once, so getAppInfo sees the new value before the DB write runs. It
     * only updates, so use saveAppInfo for a record that may be new.
     */
    fun putAppInfoAsync(appInfo: AppInfo) {
        appInfoCache[appInfo.packageName] = appInfo
        AppExecutors.executeOnDb { appInfoDao.update(appInfo) }
    }

    /**
     * The cache entry is dropped immediately; the lookup and delete run later on executeOnDb.
     */
    fun removeAppInfoAsync(packageName: String) {
        // Until the queued delete runs, a getAppInfo call can load the row back into the cache.
        appInfoCache.remove(packageName)
        AppExecutors.executeOnDb {
            val appInfo = appInfoDao.getByPackageName(packageName)
            if (appInfo != null) {
                appInfoDao.delete(appInfo)
            }
        }
    }

    fun getCachedAppInfo(packageName: String): AppInfo? {
        return appInfoCache[packageName]
    }

    fun putAppInfo(appInfo: AppInfo) {
        appInfoCache[appInfo.packageName] = appInfo
        appInfoDao.update(appInfo)
    }

    /**
     * Returns the same object it was given. When there is no local record, the object is left
     * unchanged.
     */
    fun mergeAppInfo(appInfo: AppInfo): AppInfo {
        val appInfoDb = getAppInfo(appInfo.packageName)
        if (appInfoDb != null) {
            copyDownloadState(appInfo, appInfoDb)
        }
        return appInfo
    }


    companion object {

        lateinit var instance: AppInfoManager

        /**
         * 保留本地的下载状态
         *
         * @param appInfo   要更新的对象
         * @param appInfoDb 以前本地对象
         */
        fun copyDownloadState(appInfo: AppInfo, appInfoDb: AppInfo): AppInfo {
            // Exactly these ten fields come from the local record. Every other field keeps its
            // incoming value.
            appInfo.downloadSource = appInfoDb.downloadSource
            appInfo.downloadWay = appInfoDb.downloadWay
            appInfo.status = appInfoDb.status
            appInfo.downloadLength = appInfoDb.downloadLength
            appInfo.totalSize = appInfoDb.totalSize
            appInfo.filePath = appInfoDb.filePath
            appInfo.manifest = appInfoDb.manifest
            appInfo.downloadResponse = appInfoDb.downloadResponse
            appInfo.fromUpdate = appInfoDb.fromUpdate
            appInfo.writeToLocalType = appInfoDb.writeToLocalType
            return appInfo
        }
    }
}
