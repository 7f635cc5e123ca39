/*
 * Runs download notifications from a started service. Each start intent's action picks a Runnable,
 * which is posted to one background HandlerThread, so tasks run one at a time in arrival order.
 * The tasks call the companion functions, which share a static map of foreground ids: an id enters
 * the map when its foreground notification starts and leaves it when it is cancelled. Progress
 * notifications are posted only for ids in that map, and their large icon is loaded through Glide
 * on the worker thread, where its blocking get is allowed.
 */
package com.ellano.gt.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.ellano.gt.support.NotificationBuilder
import com.ellano.gt.ui.main.MainActivity
import java.util.concurrent.ConcurrentHashMap

class DownloadService : Service() {

    /**
     * Bound to the worker thread's looper in onCreate; every task runs there, never on the main
     * thread.
     */
    private var workHandler: Handler? = null

    /**
     * Looked up on each access rather than cached.
     */
    private val notificationManager: NotificationManager
        get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The service is started only, never bound: clients drive it with start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Using a single worker thread keeps tasks in posting order and keeps blocking calls, such
        // as the Glide get below, off the main thread.
        val handlerThread = HandlerThread("DownloadService")
        handlerThread.start()
        workHandler = Handler(handlerThread.looper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves foreground state and removes its notification before the worker thread ends.
        stopForeground(true)
        workHandler?.let {
            // quit() ends the loop without running messages still queued, so pending tasks are
            // dropped.
            it.looper?.quit()
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val task: Runnable?
        when (intent.action) {
            "${packageName}_action_start_foreground" -> {
                task = StartForegroundTask(this, intent)
            }

            "${packageName}_action_stop_foreground" -> {
                task = StopForegroundTask(this, intent)
            }

            "${packageName}_action.updateProgress" -> {
                task = UpdateProgressTask(this, intent)
            }

            else -> {
                task = null
            }
        }
        task?.let {
            workHandler?.post(it)
        }
        // Not sticky: after being killed, the service is not recreated without a pending intent,
        // so onStartCommand is never handed a null intent.
        return START_NOT_STICKY
    }

    companion object {

        /**
         * Maps each id to the same id as a string. It is static, so it outlives a single service
         * instance, and it is concurrent because getForegroundIds hands it out to other callers.
         */
        private val foregroundIds = ConcurrentHashMap<Int, String>()

        fun getForegroundIds() = foregroundIds

        /**
         * stopForeground applies to the whole service, not only this id. Removing the id
         * afterwards lets a later start for it post again.
         */
        fun cancelNotification(mService: DownloadService, id: Int) {
            mService.notificationManager.cancel(id)
            mService.stopForeground(true)
            foregroundIds.remove(id)
        }

        fun startForegroundWithId(
            mService: DownloadService,
            foregroundId: Int,
            icon: String?,
            title: String?,
            content: String?
        ) {
            // Only the first start for an id posts a notification; repeats are ignored until the
            // id is cancelled. A start whose notification could not be built leaves the id free.
            if (!foregroundIds.contains(foregroundId.toString())) {
                // The check above uses ConcurrentHashMap.contains, which searches values, not
                // keys; each value is the id as a string, so it matches an id already started.
                var notification: Notification? = null

                try {
                    // 设置PendingIntent
                    val resultIntent =
                        Intent(mService, MainActivity::class.java)
                    // The notification id is the request code: each download's notification
                    // keeps its own PendingIntent slot, and FLAG_UPDATE_CURRENT renews only its extras.
                    val contentIntent: PendingIntent = PendingIntent.getActivity(
                        mService, foregroundId, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    // If building throws, the exception is only printed, the notification stays
                    // null and the let block below is skipped.
                    notification = NotificationBuilder().setIconName(icon).setTitle(title)
                        .setContent(content).setContentIntent(contentIntent).build(mService.applicationContext)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                notification?.let {
                    mService.startForeground(foregroundId, it)
                    foregroundIds[foregroundId] = foregroundId.toString()
                }
            }
        }

        fun showProgressNotification(
            mService: DownloadService,
            id: Int,
            title: String?,
            content: String?,
            progress: Int,
            isPaused: Boolean,
            packageName: String?,
            iconPath: String?
        ) {
            // 设置PendingIntent
            val resultIntent =
                Intent(mService, MainActivity::class.java)
            // FLAG_UPDATE_CURRENT replaces these extras on each update, so a tap opens
            // MainActivity with the latest pause state.
            resultIntent.apply {
                putExtra("jump_index", 1)
                putExtra("is_paused", isPaused)
                putExtra("pacakge_name", packageName)
            }
            // Same request code (the id) as this download's foreground intent, so a tap on it
            // delivers this package's extras.
            val contentIntent: PendingIntent = PendingIntent.getActivity(
                mService, id, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Updates for an id that was never started, or was cancelled, are dropped here,
            // although the PendingIntent above is still created or updated.
            if (foregroundIds.contains(id.toString())) {
                var previewFutureTarget: FutureTarget<Bitmap>? = null
                var previewIcon: Bitmap? = null

                try {
                    // get() blocks this worker thread until the bitmap loads or fails; Glide
                    // refuses this call on the main thread.
                    previewFutureTarget = Glide.with(mService).asBitmap().load(iconPath).submit()
                    previewIcon = previewFutureTarget.get()
                } catch (e: Exception) {
                    // Any load failure leaves previewIcon null, and the notification is still
                    // posted.
                    e.printStackTrace()
                    Log.e(DownloadService::class.java.simpleName, "updateDownloadProgress/ex:$e")
                }

                // Reposts under the same id, replacing the foreground notification in place.
                // Progress is given against a maximum of 100, so 40 means 40 of 100.
                mService.notificationManager.notify(
                    id,
                    NotificationBuilder().setContentIntent(contentIntent).setIconName("icon").setTitle(title)
                        .setContent(content).setProgress(100, progress, false)
                        .setLargeIcon(previewIcon).build(mService.applicationContext)
                )
                // The posted notification holds its own copy: the request and its bitmap go back to Glide.
                previewFutureTarget?.let { Glide.with(mService).clear(it) }
            }
        }
    }
}
