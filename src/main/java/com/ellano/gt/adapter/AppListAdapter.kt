/*
 * Shows a list of apps in a RecyclerView, where each row switches between a plain list layout and
 * a download-progress layout depending on the item's download status. Before each bind or getItem,
 * the row's stored item is overlaid with the download length and status cached by AppInfoManager,
 * so rows show current download state. Outside callers push single-row changes through
 * updateAppInfo or resetPackageState, and both find the row by package name. An observer
 * registered in init redraws rows whenever the update manager publishes a new app list, and action
 * labels are computed on the database executor and posted back to the main thread.
 */
package com.ellano.gt.adapter

import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.DownloadTasks
import com.ellano.gt.DownloadClickHandler
import com.ellano.gt.R
import com.ellano.gt.cache.AppInfoManager
import com.ellano.gt.databinding.ItemAppBinding
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.update.UpdateManager
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter.BindingViewHolder
import org.pelvivel.sdk.executor.AppExecutors
import org.pelvivel.sdk.tools.DrawableUtils

/**
 * Items are held as Any, but every lookup casts them to AppInfo, so the list must contain only
 * AppInfo objects; viewType is forwarded to each row binding as its position value.
 */
class AppListAdapter(context: FragmentActivity, list: List<AppInfo>?, private val viewType: Int) :
    BaseBindingRecyclerAdapter<Any, ItemAppBinding>(context, list) {
    /**
     * Set while the adapter is attached and cleared on detach, so the adapter does not keep a
     * detached RecyclerView.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Scans the list in order and returns the index of the first row whose package name matches,
     * or -1 when the data is empty or the name is empty.
     */
    private fun indexOfPackage(packageName: String?): Int {
        if (CommonUtils.isEmpty(data) || TextUtils.isEmpty(packageName)) return -1
        for ((index, info) in data.withIndex()) {
            if (TextUtils.equals((info as AppInfo).packageName, packageName)) {
                return index
            }
        }
        return -1
    }

    // Merges the cached download progress and status into the list item
    private fun getItemWithState(position: Int): AppInfo {
        val source = super.getItem(position) as AppInfo
        val cached = AppInfoManager.instance.getCachedAppInfo(source.packageName)
        if (cached != null) {
            // Writes onto the stored item itself, so the cached values stay on it after this call
            // returns.
            source.downloadLength = cached.downloadLength
            source.status = cached.status
        }
        return source
    }

    override fun getLayoutId(): Int = R.layout.item_app

    override fun getItem(pos: Int): Any = getItemWithState(pos)

    /**
     * Replaces the row for the same package and redraws only that row; a package not in the list
     * is ignored.
     */
    fun updateAppInfo(appInfo: AppInfo) {
        var index = indexOfPackage(appInfo.packageName)
        javaClass.simpleName
        "AppListAdapter/notifyItemChanged() called with: thread = [${Thread.currentThread()}], packageName = [${appInfo.packageName}], appPosition = [$index])"

        if (index == -1) return
        mData[index] = appInfo
        notifyItemChanged(index)
    }

    /**
     * Resets only the first matching row and then stops; a null list does nothing.
     */
    fun resetPackageState(packageName: String) {
        if (data == null) return
        for ((index, appInfo) in data.withIndex()) {
            if (TextUtils.equals((appInfo as AppInfo).packageName, packageName)) {
                appInfo.reset()
                mData[index] = appInfo
                notifyItemChanged(index)
                break
            }
        }
    }

    override fun bindView(holder: BindingViewHolder?, pos: Int) {
        val appInfo = getItemWithState(pos)

        // Placeholders keep the binding from receiving an empty name or icon.
        if (TextUtils.isEmpty(appInfo.name)) appInfo.name = "NONE"
        if (TextUtils.isEmpty(appInfo.icon)) appInfo.icon = "NONE"
        // Clamping a negative length to zero keeps the progress computed below from going
        // negative.
        if (appInfo.downloadLength < 0) appInfo.downloadLength = 0L

        val binding = holder?.binding as ItemAppBinding?
        if (binding != null) {
            binding.setAppInfo(appInfo)
            binding.setActions(DownloadClickHandler(
                mContext, (mContext as FragmentActivity).supportFragmentManager
            ))
            binding.setPosition(viewType)

            // Idle and finished items show the list layout; every other status, such as DOING,
            // shows the download layout with progress, speed and action button.
            when (appInfo.status) {
                DownloadStatus.IDLE, DownloadStatus.DONE -> {
                    val listBinding = binding.appListBinding
                    listBinding.root.visibility = View.VISIBLE
                    val downloadBinding = binding.downloadBinding
                    downloadBinding.root.visibility = View.GONE

                    // Creating the task runs off the main thread, and only the text update is
                    // posted back to it.
                    AppExecutors.executeOnDb {
                        val actionLabel = DownloadTasks.createTask(
                            mContext, appInfo
                        ).getActionLabel()

                        AppExecutors.executeOnMain {
                            listBinding.actionText.text = actionLabel
                        }
                    }
                }
                else -> {
                    val listBinding = binding.appListBinding
                    listBinding.root.visibility = View.GONE
                    val downloadBinding = binding.downloadBinding
                    downloadBinding.root.visibility = View.VISIBLE

                    // Multiplying before dividing keeps whole-percent precision: 512 of 2048 bytes
                    // gives 51200 / 2048 = 25; an unknown size (0 or less) shows 0%.
                    val progress =
                        (if (appInfo.totalSize > 0) appInfo.downloadLength * 100 / appInfo.totalSize else 0).toInt().also {
                            downloadBinding.progressBar.progress = it
                        }
                    downloadBinding.progressText.text = "$progress%"

                    when (appInfo.status) {
                        // Only an active download shows a live speed, read from its running task
                        // when one exists. Without a task, and for any other status, the speed
                        // reads as zero bytes per second.
                        DownloadStatus.DOING -> {
                            val task = DownloadTasks.getSpeed(appInfo.packageName)
                            if (task != null) {
                                downloadBinding.speedText.text = Formatter.formatFileSize(
                                    mContext, task.downloadSpeed
                                ) + "/s"
                            } else {
                                downloadBinding.speedText.text = Formatter.formatFileSize(
                                    mContext, 0
                                ) + "/s"
                            }
                        }
                        else -> downloadBinding.speedText.text = Formatter.formatFileSize(
                            mContext, 0
                        ) + "/s"
                    }

                    AppExecutors.executeOnDb {
                        val actionLabel = DownloadTasks.createTask(
                            mContext, appInfo
                        ).getActionLabel()

                        AppExecutors.executeOnMain {
                            downloadBinding.actionButton.text = actionLabel
                        }
                    }
                }
            }
        }
    }

    override fun getLoadMoreLayoutId(): Int = R.layout.layout_loadmore

    /**
     * Each of these strings is looked up by resource name every time it is requested.
     */
    override fun getLoadErrorText(): String = DrawableUtils.getString(mContext, "load_error")
    override fun getLoadingText(): String = DrawableUtils.getString(mContext, "loading")
    override fun getNoMoreDataText(): String = DrawableUtils.getString(mContext, "no_more_data")

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * The observer is bound to the activity's lifecycle, so updates arrive only while the activity
     * is active and stop once it is destroyed.
     */
    init {
        // Refreshes the rows whose packages appear in the updated app list
        UpdateManager.provider.get(context).appListLiveData().observe(context,
            Observer<List<AppInfo>> {
                // The package search runs on the I/O executor, while each notifyItemChanged is
                // posted to the main thread, where RecyclerView expects adapter notifications.
                AppExecutors.executeOnIo {
                    // An empty list triggers no redraws, and each package found in the list
                    // redraws its own row.
                    if (it.isNotEmpty()) {
                        for (appInfo in it) {
                            val appPosition = indexOfPackage(appInfo.packageName)
                            if (appPosition != -1) {
                                AppExecutors.executeOnMain {
                                    notifyItemChanged(appPosition)
                                }
                            }
                        }
                    }
                }
            }
        )
    }
}
