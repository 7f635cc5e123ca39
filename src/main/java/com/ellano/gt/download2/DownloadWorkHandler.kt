/*
 * Runs the retry and dispatch steps of a download on the looper it is given. Message 0 comes after
 * a part fails. It removes that part's old task, carries the task's error count into the
 * DownloadBean, and then does one of three things: it switches to the backup URL, it schedules a
 * delayed retry, or it reports failure. Message 1 starts the download through DownloadManager2
 * unless the bean has been paused or cancelled. Both messages run on the same looper, so the
 * shared bean is changed on one thread.
 */
package com.ellano.gt.download2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

class DownloadWorkHandler(private val manager: DownloadManager2, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // 延时下载
            0 -> {
                // arg1 holds the part index; a negative index is only logged and nothing else
                // happens.
                val taskIndex = msg.arg1
                val downBean = msg.obj as DownloadBean
                Log.d("DownloadManager", "WorkHandler receive MSG_DELAY_DOWNLOAD,index=$taskIndex,downBean=$downBean")
                if (taskIndex >= 0) {
                    val taskMap =
                        manager.repository.getOrCreateTaskMap(downBean.downloadId)
                    val taskKey = DownloadRepository.buildKey(downBean, taskIndex)

                    // 删除旧任务
                    if (taskMap.containsKey(taskKey)) {
                        val task = taskMap[taskKey]
                        // The old task's error count is kept. Taking the max
                        // means totalErrorCount never goes down here.
                        downBean.totalErrorCount = Math.max(downBean.totalErrorCount,
                            task?.errorCount ?: 0
                        )
                        // The count is copied into the bean before the task is removed, because
                        // the retry delay below is read from this map.
                        downBean.downTaskErrorCount[taskKey] = task?.errorCount ?: 0
                        manager.repository.removeTask(downBean, taskIndex)
                    }
                    // 删除备用地址任务
                    if (!downBean.originalDownloadUrl.isNullOrBlank()) {
                        val backUpTaskKey = DownloadRepository.buildAltKey(downBean, taskIndex)
                        if (taskMap.containsKey(backUpTaskKey)) {
                            val task = taskMap[backUpTaskKey]
                            downBean.totalErrorCount = Math.max(downBean.totalErrorCount, task?.errorCount ?: 0)
                            downBean.downTaskErrorCount[backUpTaskKey] = task?.errorCount ?: 0
                            manager.repository.removeTask(downBean, taskIndex)
                        }
                    }
                    // 切到备用地址继续下载
                    if (downBean.useBackup) {
                        downBean.useBackup = false
                        if (!downBean.backupUrl.isNullOrBlank() && downBean.downloadUrl != downBean.backupUrl) {
                            downBean.originalDownloadUrl = downBean.downloadUrl
                            downBean.downloadUrl = downBean.backupUrl!!
                            val msg0 = Message.obtain(msg)
                            msg0.what = 1
                            sendMessage(msg0)
                            Log.d("DownloadManager", "handleMessage: switch to backup")
                            return
                        }
                    }
                    // 错误次数小于最大值，延时后重试
                    if (downBean.totalErrorCount < 5) {
                        val taskErrorCount = downBean.downTaskErrorCount
                        Log.d("DownloadManager", "WorkHandler,current error count:" + taskKey + " = " + taskErrorCount[taskKey])
                        val msg1 = Message.obtain(msg)
                        msg1.what = 1
                        // 时长设置为5s*次数
                        sendMessageDelayed(msg1, (taskErrorCount[taskKey] ?: 0) * 5000L)
                    } else {
                        // 错误次数达到最大值
                        if (!downBean.backupUrl.isNullOrBlank() && downBean.downloadUrl != downBean.backupUrl) {
                            downBean.originalDownloadUrl = downBean.downloadUrl
                            downBean.downloadUrl = downBean.backupUrl!!
                            val msg1 = Message.obtain(msg)
                            msg1.what = 1
                            sendMessage(msg1)
                            Log.d("DownloadManager", "handleMessage: switch to backup")
                            return
                        }
                        Log.d("DownloadManager", "WorkHandler,error reach max error count")
                        manager.onDownloadFailed(downBean)
                    }
                } else {
                    Log.d("DownloadManager", "WorkHandler receive error taskIndex:$taskIndex")
                }
            }

            // 开始下载
            1 -> {
                val downBean = msg.obj as DownloadBean
                // The status is checked when the message is handled, so a delayed restart queued
                // before a pause or cancel is dropped here.
                if (downBean.downloadsStatus == DownloadStatus.PAUSED
                    || downBean.downloadsStatus == DownloadStatus.CANCEL
                ) {
                    // 任务已暂停或取消，不再继续下载
                } else {
                    DownloadManager2.dispatchDownload(manager, downBean)
                }
            }
        }
    }
}
