/*
 * Binds AppInfo rows in a RecyclerView, showing either a completed panel or an in-progress
 * download panel for each item. Before every bind or getItem call, the row's download length and
 * status are overwritten from AppInfoManager's cache. Action button labels come from DownloadTasks
 * on the db executor and are then posted to the main thread. Rows refresh in two ways:
 * updateAppInfo replaces an entry matched by package name, and the init block observes the update
 * manager's app list and posts notifyItemChanged for each matching package.
 */
package com.ellano.gt.adapter

import android.text.TextUtils
import android.text.format.Formatter
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.ellano.gt.DownloadTasks
import com.ellano.gt.DownloadClickHandler
import com.ellano.gt.R
import com.ellano.gt.cache.AppInfoManager
import com.ellano.gt.databinding.ItemDownloadListBinding
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.update.UpdateManager
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter
import org.pelvivel.sdk.executor.AppExecutors

/**
 * The context must be a FragmentActivity because it is also used as the LifecycleOwner for the
 * observer and as the source of the fragment manager.
 */
class DownloadListAdapter(context: FragmentActivity, data_: MutableList<AppInfo>?) :
    BaseBindingRecyclerAdapter<AppInfo, ItemDownloadListBinding>(context, data_) {
    /**
     * Set when the adapter is attached and reset to null when it is detached.
     */
    private var recyclerView: RecyclerView? = null

    override fun getLayoutId(): Int = R.layout.item_download_list

    // Index of the item with the given package name, or -1 when absent.
    private fun findPosition(packageName: String?): Int {
        // With a null or empty package name this returns -1 at once, so an item whose own package
        // name is null is never matched.
        if (!CommonUtils.isEmpty(data) && !TextUtils.isEmpty(packageName)) {
            data.forEachIndexed { i, appInfo ->
                if (TextUtils.equals(appInfo.packageName, packageName)) return i
            }
        }
        return -1
    }

    // Refreshes the item's download progress and status from the cached copy.
    private fun loadAppInfo(position: Int): AppInfo {
        val appInfo = super.getItem(position) as AppInfo
        // Only the download length and status are copied, and they are written into the list's own
        // object, so the refreshed values stay in the data.
        val cached = AppInfoManager.instance.getCachedAppInfo(appInfo.packageName)
        if (cached != null) {
            appInfo.downloadLength = cached.downloadLength
            appInfo.status = cached.status
        }
        return appInfo
    }

    /**
     * Any caller of getItem gets the cache-refreshed item, not the raw entry.
     */
    override fun getItem(position: Int): AppInfo {
        return loadAppInfo(position)
    }

    fun updateAppInfo(appInfo: AppInfo) {
        val appPosition = findPosition(appInfo.packageName)

        // An unknown package is ignored; nothing is inserted.
        if (appPosition == -1) return
        mData[appPosition] = appInfo
        notifyItemChanged(appPosition)
    }

    override fun bindView(
        holder: BaseBindingRecyclerAdapter.BindingViewHolder?,
        position: Int
    ) {
        val appInfo = loadAppInfo(position)
        // Returns without binding when the holder or its binding is null.
        val binding = holder?.getBinding() as ItemDownloadListBinding? ?: return
        binding.setAppInfo(appInfo)
        val context = mContext
        val manager = (mContext as FragmentActivity).supportFragmentManager
        binding.setHandler(DownloadClickHandler(context, manager))
        val completed = binding.completedItem
        val download = binding.downloadItem
        when (appInfo.status) {
            DownloadStatus.DONE -> {
                completed.root.visibility = View.VISIBLE
                download.root.visibility = View.GONE
                completed.setAppInfo(appInfo)
                completed.setHandler(DownloadClickHandler(context, manager))
                // A zero or negative total size hides both the size text and its divider.
                if (appInfo.totalSize <= 0) {
                    completed.sizeText.visibility = View.GONE
                    completed.dividerView.visibility = View.GONE
                } else {
                    completed.dividerView.visibility = View.VISIBLE
                    completed.sizeText.visibility = View.VISIBLE
                    completed.sizeText.text = Formatter.formatFileSize(mContext, appInfo.totalSize)
                }
                completed.statusText.text = "completed"
                // The label is built off the main thread, and only the text assignment is posted
                // back to the main thread.
                AppExecutors.executeOnDb {

                    val s = DownloadTasks.createTask(mContext, appInfo)
                        .getActionLabel()
                    Log.d("DownloadListAdapter", "downloadList,txt=$s")

                    AppExecutors.executeOnMain {
                        completed.actionButton.text = s
                    }
                }
            }
            else -> {
                completed.root.visibility = View.GONE
                download.root.visibility = View.VISIBLE
                download.setAppInfo(appInfo)
                download.setHandler(DownloadClickHandler(context, manager))
                // A negative length is clamped in the item itself, so later binds see 0.
                if (appInfo.downloadLength < 0) appInfo.downloadLength = 0

                // Integer division truncates, for example 250 of 1000 bytes gives 250*100/1000 =
                // 25, shown as "25%"; an unknown size shows 0%.
                val progress = if (appInfo.totalSize > 0) {
                    (appInfo.downloadLength * 100 / appInfo.totalSize).toInt()
                } else {
                    0
                }
                download.progressBar.progress = progress
                download.progressText.text = "$progress%"
                when (appInfo.status) {
                    DownloadStatus.DOING -> {
                        // Live speed is read only while the status is DOING; if no task is found,
                        // 0 B/s is shown.
                        val task = DownloadTasks.getSpeed(appInfo.packageName)
                        if (task != null) {
                            download.speedText.text =
                                Formatter.formatFileSize(mContext, task.downloadSpeed) + "/s"
                        } else {
                            download.speedText.text =
                                Formatter.formatFileSize(mContext, 0.toLong()) + "/s"
                        }
                    }
                    else -> {
                        // Any status other than DONE or DOING shows a speed of zero.
                        download.speedText.text =
                            Formatter.formatFileSize(mContext, 0.toLong()) + "/s"
                    }
                }

                AppExecutors.executeOnDb {
                    val actionText =
                        DownloadTasks.createTask(mContext, appInfo).getActionLabel()
                    AppExecutors.executeOnMain {
                        download.actionButton.text = actionText
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }


    init {
        val updateManager = UpdateManager.provider.get(context)
        // Redraws every listed app whose entry changed.
        updateManager.appListLiveData().observe(context as LifecycleOwner, {
            // The package lookups run on the IO executor, and each notifyItemChanged is posted to
            // the main thread; an empty list does nothing.
            AppExecutors.executeOnIo {
                if (it.isNotEmpty()) {
                    it.forEach { appInfo ->
                        val appPosition = findPosition(appInfo.packageName)
                        if (appPosition != -1) {
                            AppExecutors.executeOnMain { notifyItemChanged(appPosition) }
                        }
                    }
                }
            }
        })
    }
}
