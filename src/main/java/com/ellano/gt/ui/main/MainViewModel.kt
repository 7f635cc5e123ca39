/*
 * Applies download events to the stored AppInfo records, always on one background worker thread.
 * Progress increments add to downloadLength and move the foreground notification only when the
 * whole percent changes. Lists of bean statuses are reduced to a single status by a fixed
 * priority. Every change is posted to a per-package LiveDataBus channel. A length that overruns
 * totalSize restarts the download, and a cancel wipes the record and its files.
 */
package com.ellano.gt.ui.main

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcelable
import android.os.Process
import android.util.Log
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.DownloadTasks
import com.ellano.gt.cache.AppInfoManager
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadBean
import com.ellano.gt.download2.DownloadListener
import com.ellano.gt.download2.DownloadManager2
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.c.task.ZipArchiveCache
import com.ellano.gt.service.DownloadForegroundController
import org.pelvivel.sdk.mvvm.LiveDataBus
import org.pelvivel.sdk.mvvm.viewmodel.RxAndroidViewModel
import org.pelvivel.sdk.tools.FileUtil
import org.pelvivel.sdk.tools.StringUtil
import java.io.File

@SuppressLint("CheckResult")
class MainViewModel(application: Application) : RxAndroidViewModel(application), DownloadListener {

    /**
     * Every listener callback posts its work here, so reads and writes of AppInfo run one at a
     * time, in the order they were posted.
     */
    private val workHandler: Handler

    private val appRepository: AppInfoManager

    init {
        appRepository = AppInfoManager.instance
        // The thread must be started before its looper can back the Handler; onCleared quits that
        // looper.
        val handlerThread = HandlerThread("MainWorkThread", Process.THREAD_PRIORITY_BACKGROUND)
        handlerThread.start()
        workHandler = Handler(handlerThread.looper)
    }

    override fun onProgressChanged(increment: Int, downloadBean: DownloadBean, finished: Boolean) {
        // Negative increments, and beans already cancelled or failed, are dropped before queuing,
        // so they never change downloadLength.
        if (increment < 0 || downloadBean.downloadsStatus == DownloadStatus.CANCEL ||
                downloadBean.downloadsStatus == DownloadStatus.FAILURE) {
            return
        }
        workHandler.post {
            // If no record matches the downloadId, the event is ignored.
            appRepository.getAppInfo(downloadBean.downloadId)?.let { appInfo ->
                val lastLength = appInfo.downloadLength
                appInfo.downloadLength += increment
                // A length beyond totalSize means the byte count is inconsistent, so resetDownload
                // restarts the download and this increment is not published or saved.
                if (appInfo.downloadLength > appInfo.totalSize) {
                    resetDownload(appInfo)
                    return@post
                }
                // Example: totalSize 1000, lastLength 120, increment 15 gives lastPercent 12 and
                // curPercent 13, so the notification progress is updated; with increment 5 both
                // are 12 and only the bytes are added.
                val curPercent = (appInfo.downloadLength * 100 / appInfo.totalSize).toInt()
                val lastPercent = (lastLength * 100 / appInfo.totalSize).toInt()
                val updateProgressByIncrement = curPercent == lastPercent
                val builder = DownloadTasks.createTask(appContext, appInfo).addDownloadedBytes(increment)
                if (!updateProgressByIncrement) {
                    builder.updateForegroundProgress()
                }
                // The record is published on every increment, even when the storage write below is
                // skipped.
                LiveDataBus.getInstance().getLiveData<AppInfo>(String.format("event_app_download_changed_%s", appInfo.packageName)).postValue(appInfo)
                DownloadManager2.FACTORY.getInstance(appContext)
                // Storage is written only when shouldNotifyProgress accepts this step or the bean
                // reports finished; otherwise the new length lives only on the in-memory AppInfo.
                if (DownloadManager2.shouldNotifyProgress(lastLength, appInfo.totalSize, increment) || finished) {
                    Log.d("MainViewModel", "onProgressChanged/appInfo:$appInfo")
                    appRepository.putAppInfoAsync(appInfo)
                }
            }
        }
    }

    /**
     * Adding zero bytes refreshes the task for the package and republishes the current record
     * without changing its length.
     */
    override fun onPackageRefresh(pkg: String) {
        workHandler.post {
            appRepository.getAppInfo(pkg)?.let { appInfo ->
                DownloadTasks.createTask(appContext, appInfo).addDownloadedBytes(0)
                LiveDataBus.getInstance()
                        .getLiveData<AppInfo>(String.format("event_app_download_changed_%s", appInfo.packageName))
                        .postValue(appInfo)
            }
        }
    }

    /**
     * 批量更新多个下载任务的状态
     *
     * @param downloadBeans：特别注意，当前app下只有一个downloadBean
     * @param downloadManager
     */
    override fun onStatusChanged(downloadBeans: List<DownloadBean>, downloadManager: DownloadManager2) {
        Log.d("MainViewModel", "onStatusChanged/downloadBeans:$downloadBeans")
        // A null or empty list returns before queuing; the lookup below reads index 0, so it needs
        // at least one bean.
        if (CommonUtils.isEmpty(downloadBeans)) return

        workHandler.post {
            // Only the first bean's id selects the record; all beans in the list are counted
            // against that one AppInfo.
            appRepository.getAppInfo(downloadBeans[0].downloadId)?.let { appInfo ->
                var cancel = 0
                var doing = 0
                var wait = 0
                var done = 0
                var checking = 0
                var paused = 0
                var failure = 0
                var checkingFailed = 0
                // Each bean adds to the counter for its status; any status not listed is counted
                // nowhere.
                for (downloadBean in downloadBeans) {
                    when (downloadBean.downloadsStatus) {
                        DownloadStatus.DOING -> doing++
                        DownloadStatus.WAIT -> wait++
                        DownloadStatus.DONE -> done++
                        DownloadStatus.CHECKING -> checking++
                        DownloadStatus.CANCEL -> cancel++
                        DownloadStatus.PAUSED -> paused++
                        DownloadStatus.FAILURE -> failure++
                        DownloadStatus.CHECKING_FAILED -> checkingFailed++
                        else -> {
                        }
                    }
                }

                when { // 取消状态优先级最高
                    // The branch order sets the priority: cancel, doing, paused, wait, failure,
                    // checking, checkingFailed, then done. Example: one DOING bean and one FAILURE
                    // bean yield DOING.
                    cancel > 0 -> {
                        appInfo.status = DownloadStatus.CANCEL
                        downloadManager.stopSpeedNotify(appInfo)
                    }
                    doing > 0 -> {
                        Log.i(MainViewModel::class.java.simpleName, "MainViewModel/onStatusChanged()/showDownloadNotification called : packageName = [${appInfo.packageName}]")
                        // An active download needs the foreground notification; the other branches
                        // only stop speed reporting or show their own notification.
                        DownloadTasks.createTask(appContext, appInfo).startForeground()
                        appInfo.status = DownloadStatus.DOING
                    }
                    paused > 0 -> {
                        // Paused and failed downloads show the same paused notification but store
                        // different statuses.
                        DownloadTasks.createTask(appContext, appInfo).resetSpeed().showPausedNotification()
                        appInfo.status = DownloadStatus.PAUSED
                        downloadManager.stopSpeedNotify(appInfo)
                    }
                    wait > 0 -> {
                        appInfo.status = DownloadStatus.WAIT
                        downloadManager.stopSpeedNotify(appInfo)
                    }
                    failure > 0 -> {
                        DownloadTasks.createTask(appContext, appInfo).resetSpeed().showPausedNotification()
                        appInfo.status = DownloadStatus.FAILURE
                        downloadManager.stopSpeedNotify(appInfo)
                    }
                    checking > 0 -> {
                        DownloadTasks.createTask(appContext, appInfo).resetSpeed().showCheckingNotification(DownloadStatus.CHECKING)
                        appInfo.status = DownloadStatus.CHECKING
                    }
                    checkingFailed > 0 -> {
                        DownloadTasks.createTask(appContext, appInfo).resetSpeed().showCheckingNotification(DownloadStatus.CHECKING_FAILED)
                        appInfo.status = DownloadStatus.CHECKING_FAILED
                    }
                    // DONE only when every bean is done; any other mix that matches no branch
                    // leaves appInfo.status unchanged. The beans are read when this task runs, so
                    // several queued changes can find them all done: only the first finishes.
                    done == downloadBeans.size && appInfo.status != DownloadStatus.DONE -> {
                        // When writeToLocalType is 1, the manifest goes into ZipArchiveCache;
                        // otherwise it is written as manifest.json inside the filePath directory,
                        // replacing any existing file.
                        if (appInfo.writeToLocalType == 1) {
                            ZipArchiveCache.instance.writeManifest(appInfo.filePath, appInfo.manifest)
                        } else {
                            File(appInfo.filePath, "manifest.json").apply {
                                if (exists()) {
                                    delete()
                                }
                            }.writeBytes(appInfo.manifest.toByteArray())
                        }

                        // The foreground notification is identified by the hash code of the
                        // package name.
                        DownloadForegroundController.stopForegroundNotification(appContext, appInfo.packageName.hashCode())

                        Log.i(MainViewModel::class.java.simpleName, "MainViewModel/onStatusChanged()/stopForegroundExternal called : packageName = [${appInfo.packageName}]")
                        appInfo.status = DownloadStatus.DONE
                        downloadManager.stopSpeedNotify(appInfo)

                        // The broadcast action is the host app's package name plus a fixed suffix,
                        // and it carries the finished AppInfo as a Parcelable extra.
                        val intent = Intent(appContext.packageName + "_action_game_download_success").apply {
                            putExtra("appInfo", appInfo as Parcelable)
                        }
                        appContext.sendBroadcast(intent)
                    }
                }

                Log.d(MainViewModel::class.java.simpleName, "MainViewModel/onStatusChanged() called/app:$appInfo status:${appInfo.status}")

                // A cancel clears the record and saves it with saveAppInfo instead of the async
                // put; the download directory is then deleted if filePath is not empty.
                if (appInfo.status == DownloadStatus.CANCEL) {
                    appInfo.reset()
                    appRepository.saveAppInfo(appInfo)
                    if (!StringUtil.isEmpty(appInfo.filePath)) {
                        FileUtil.deleteRecursively(File(appInfo.filePath))
                    }
                } else
                    appRepository.putAppInfoAsync(appInfo)

                // The record is published after the storage call, so observers get the status
                // chosen above.
                LiveDataBus.getInstance()
                        .getLiveData<AppInfo>(String.format("event_app_download_changed_%s", appInfo.packageName))
                        .postValue(appInfo)
            }
        }
    }

    /**
     * Quitting the looper ends the worker thread. Tasks still queued are discarded, so listener
     * events that arrive after this point change nothing.
     */
    override fun onCleared() {
        super.onCleared()
        workHandler.looper.quit()
        workHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Resets a download whose length ran past its total size and asks the manager to download it again.
     */
    private fun resetDownload(appInfo: AppInfo) {
        // When called from onProgressChanged, this runs on the worker thread, in order with the
        // other queued updates.
        Log.d("MainViewModel", "MainViewModel/resetDownload() called with: thread = [${Thread.currentThread()}], appInfo = [$appInfo]")
        appInfo.apply {
            // Zero length with RETRY status marks the record so the UI shows a fresh start before
            // reDownload begins again.
            downloadLength = 0
            status = DownloadStatus.RETRY
        }
        appRepository.putAppInfoAsync(appInfo)
        LiveDataBus.getInstance().getLiveData<AppInfo>(String.format("event_app_download_changed_%s", appInfo.packageName)).postValue(appInfo)
        // The restart is requested by package name, while the listener callbacks look records up
        // by downloadId.
        DownloadManager2.FACTORY.getInstance(appContext).reDownload(appInfo.packageName)
    }

}
