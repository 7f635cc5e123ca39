/*
 * Reads the foreground id, icon, title and content from a start intent and asks DownloadService to
 * post that id's foreground notification.
 */
package com.ellano.gt.service

import android.content.Intent
import android.text.TextUtils

/**
 * 以前台服务方式在通知栏显示通知
 */
internal class StartForegroundTask(
    private val service: DownloadService,
    private val intent: Intent
) : Runnable {
    override fun run() {
        // A missing id defaults to 2, the same default StopForegroundTask uses, so a start and a
        // stop without ids pair up.
        val id = intent.getIntExtra("key_foreground_id", 2)
        val icon = if (TextUtils.isEmpty(intent.getStringExtra("key_foreground_icon"))) {
            "icon"
        } else {
            intent.getStringExtra("key_foreground_icon")
        }
        val title = intent.getStringExtra("key_foreground_title")
        val content = intent.getStringExtra("key_foreground_content")
        DownloadService.startForegroundWithId(service, id, icon, title, content)
    }
}
