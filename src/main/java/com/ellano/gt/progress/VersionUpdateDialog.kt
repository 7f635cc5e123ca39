/*
 * Shows an app-update dialog built from a VersionInfo and follows a DownloadManager download
 * inside it. getContentView formats the size and content text, then inflates and binds the layout,
 * giving the binding a DownloadProgressController and the version info. onCreate sets whether the
 * dialog can be cancelled and fetches the DownloadManager, which queryDownloadStatus needs. The
 * download id, layout, progress bar and observer are reachable through static companion accessors.
 * DownloadObserver re-queries the download on each change and drives the progress bar, the
 * completion flag and the toasts; onWindowFocusChanged swaps the progress bar for the layout once
 * the download has completed.
 */
package com.ellano.gt.progress

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.ellano.gt.R
import com.ellano.gt.bean.VersionInfo
import com.ellano.gt.databinding.DialogAppUpdateBinding
import com.ellano.gt.weiget.TextProgressBar

import org.pelvivel.sdk.dialog.BaseDialog
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.tools.ToastUtil

class VersionUpdateDialog(context: Context, private val versionInfo: VersionInfo) : BaseDialog(context) {

    private val tag = "VersionUpdateDialog"
    /**
     * Stays -1 until setDownloadId stores the id of the enqueued download; updateProgress queries
     * this value.
     */
    private var downloadId: Long = -1

    private var progressBar: TextProgressBar? = null
    private var layout: LinearLayout? = null
    private var rootView: View? = null
    /**
     * Set only by the observer on STATUS_SUCCESSFUL and read in onWindowFocusChanged.
     */
    private var downloadComplete = false

    private lateinit var downloadManager: DownloadManager
    /**
     * Handler() binds to the looper of the thread that builds the dialog, so onChange runs on that
     * thread and can touch views.
     */
    private val observer = DownloadObserver(Handler())


    override fun getContentView(): View? {
        // Turns the raw byte count into readable text for the layout, for example 5242880 becomes
        // about 5 MB.
        versionInfo.displaySize = Formatter.formatFileSize(context, versionInfo.size)
        val content = versionInfo.content
        val split = content?.replace("#", "\n")
        // Each '#' in the update notes becomes a line break before binding; null content stays
        // null.
        versionInfo.content = split

        // The layout is inflated by name and bound here, so a null binding leaves rootView and the
        // returned view null.
        val binding = DataBindingUtil.bind<DialogAppUpdateBinding>(DrawableUtils.inflateLayout(context, "dialog_app_update"))
        binding?.setUpdateHandler(DownloadProgressController(this))
        binding?.setVersionInfo(versionInfo)
        rootView = binding?.root
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A forced update can't be dismissed by touching outside the dialog or pressing back.
        setCanceledOnTouchOutside(!versionInfo.isForceUpdate)
        setCancelable(!versionInfo.isForceUpdate)
        this.downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Once the window regains focus after a successful download, the progress bar is hidden
        // and the layout is shown again.
        if (hasFocus && downloadComplete) {
            progressBar?.visibility = View.GONE
            layout?.visibility = View.VISIBLE
        }
    }

    /**
     *
     * @param downloadId
     * @return
     * int[0] bytes downloaded
     * int[1] bytes total size
     * int[2] status  参考 DownloadManager 下载状态码
     * int[3] reason 补充说明;
     */
    private fun queryDownloadStatus(downloadId: Long): IntArray {
        // These defaults are returned when no row matches or the query throws; a total of -1 makes
        // updateProgress ignore the result.
        val bytesAndStatus = intArrayOf(-1, -1, 0, 0)
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager.query(query)
            if (cursor != null && cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                bytesAndStatus[3] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The cursor is closed on every path, including after an exception.
            cursor?.close()
        }
        return bytesAndStatus
    }

    /**
     * The dialog's state as DownloadProgressController reads and sets it.
     */
    companion object {
        @JvmStatic
        fun getDialogContext(dialog: VersionUpdateDialog): Context = dialog.context

        @JvmStatic
        fun getDownloadId(dialog: VersionUpdateDialog): Long = dialog.downloadId

        @JvmStatic
        fun setDownloadId(dialog: VersionUpdateDialog, downloadId: Long) {
            dialog.downloadId = downloadId
        }

        @JvmStatic
        fun getRootView(dialog: VersionUpdateDialog): View? = dialog.rootView

        @JvmStatic
        fun getLayout(dialog: VersionUpdateDialog): LinearLayout? = dialog.layout

        @JvmStatic
        fun setLayout(dialog: VersionUpdateDialog, layout: LinearLayout?) {
            dialog.layout = layout
        }

        @JvmStatic
        fun getProgressBar(dialog: VersionUpdateDialog): TextProgressBar? = dialog.progressBar

        @JvmStatic
        fun setProgressBar(dialog: VersionUpdateDialog, progressBar: TextProgressBar?) {
            dialog.progressBar = progressBar
        }

        @JvmStatic
        fun getObserver(dialog: VersionUpdateDialog): ContentObserver = dialog.observer
    }

    /**
     * 监听下载 进度改变
     */
    inner class DownloadObserver(handler: Handler) : ContentObserver(handler) {

        /**
         * Fires on any change to the observed content, and each call re-reads the whole download
         * status.
         */
        override fun onChange(selfChange: Boolean) {
            updateProgress()
        }

        private fun updateProgress() {
            val bytesAndStatus = queryDownloadStatus(downloadId)
            val bytesSoFar = bytesAndStatus[0]
            val bytesTotal = bytesAndStatus[1]
            val status = bytesAndStatus[2]
            val reason = bytesAndStatus[3]
            // This skips unknown or missing totals (-1) and avoids dividing by zero.
            if (bytesTotal > 0) {
                var toastRes = 0
                when {
                    status == DownloadManager.STATUS_RUNNING ->
                        progressBar?.run {
                            // Float division keeps the fraction, so 2500000 of 10000000 bytes
                            // gives 0.25 × 100 = 25, where integer division would give 0.
                            val progress = (bytesSoFar.toFloat() / bytesTotal * 100).toInt()
                            setProgress(progress)
                            setEnabled(false)
                        }
                    status == DownloadManager.STATUS_SUCCESSFUL -> {
                        // Marks completion for onWindowFocusChanged, shows 100% and stops
                        // observing, so no later progress updates arrive.
                        downloadComplete = true
                        progressBar?.setText("100%")
                        //下载完成，取消观察进度
                        context.contentResolver.unregisterContentObserver(observer)
                    }
                    // Only failures caused by low storage and pauses while waiting for the network
                    // produce a message; any other status is just logged.
                    status == DownloadManager.STATUS_FAILED && reason == DownloadManager.ERROR_INSUFFICIENT_SPACE ->
                        toastRes = R.string.insufficient_space
                    status == DownloadManager.STATUS_PAUSED && reason == DownloadManager.PAUSED_WAITING_FOR_NETWORK ->
                        toastRes = R.string.waiting_for_network
                    else ->
                        Log.e(tag, " updateProgress: status:$status reason: $reason")
                }
                // A nonzero toastRes means a message was chosen: it is shown, then the layout
                // returns and the progress bar is hidden.
                if (toastRes != 0) {
                    ToastUtil.showToast(context, context.getString(toastRes), Toast.LENGTH_LONG)
                    layout?.visibility = View.VISIBLE
                    progressBar?.visibility = View.GONE
                }

            }

        }

    }
}
