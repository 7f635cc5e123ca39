/*
 * Cancels the notification for the intent's id, which defaults to 2 as in StartForegroundTask.
 */
package com.ellano.gt.service

import android.content.Intent

// 移除通知栏显示
internal class StopForegroundTask(
    private val service: DownloadService,
    private val intent: Intent
) : Runnable {
    override fun run() {
        val id = intent.getIntExtra("key_foreground_id", 2)
        DownloadService.cancelNotification(service, id)
    }
}
