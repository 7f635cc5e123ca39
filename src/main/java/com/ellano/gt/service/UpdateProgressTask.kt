/*
 * Copies progress, text, pause state, package name and icon path from an update intent into
 * DownloadService.showProgressNotification.
 */
package com.ellano.gt.service

import android.content.Intent

internal class UpdateProgressTask(private val service: DownloadService, private val intent: Intent) : Runnable {
    override fun run() {
        // A missing id defaults to 0, unlike the start task's 2; the update is shown only if a
        // start registered that id.
        val id = intent.getIntExtra("key_foreground_id", 0)
        val progress = intent.getIntExtra("key_foreground_progress", 0)
        val title = intent.getStringExtra("key_foreground_title")
        val content = intent.getStringExtra("key_foreground_content")
        val isPaused = intent.getBooleanExtra("key_is_paused", false)
        val packageName = intent.getStringExtra("key_package_name")
        val iconPath = intent.getStringExtra("key_icon_path")
        DownloadService.showProgressNotification(
            service, id, title, content, progress, isPaused, packageName, iconPath
        )
    }
}
