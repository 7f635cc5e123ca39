/*
 * A RecyclerView adapter for the list of apps with pending updates. Each row binds an AppInfo to
 * ItemUpdateAppBinding. Before binding, the row takes its download length and status from
 * AppInfoManager's cache when the cached entry has the same or a newer versionCode. bindView then
 * shows one of three sub-layouts based on that status. Where a row needs an action label, the
 * label is built from DownloadTasks on the database executor and set on the main thread.
 * updateItem and resetItem find a row by package name and redraw only that row.
 */
package com.ellano.gt.adapter

import android.content.Context
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.DownloadClickHandler
import com.ellano.gt.DownloadTasks
import com.ellano.gt.R
import com.ellano.gt.cache.AppInfoManager
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.download2.DownloadStatus
import com.ellano.gt.databinding.ItemUpdateAppBinding
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter.BindingViewHolder
import org.pelvivel.sdk.executor.AppExecutors

class UpdateListAdapter(context: Context, datas: List<AppInfo>?) : BaseBindingRecyclerAdapter<AppInfo, ItemUpdateAppBinding>(context, datas) {
  private var recyclerView: RecyclerView? = null
  @LayoutRes
  override fun getLayoutId(): Int {
    return R.layout.item_update_app
  }

  override fun getItem(position: Int): AppInfo {
    return getItemWithStatus(position)
  }

  /**
   * The cached values are copied onto the item's own fields. For example, a list entry with
   * versionCode 10 and a cached entry with versionCode 9 leaves the item unchanged.
   */
  private fun getItemWithStatus(position: Int): AppInfo {
    val appInfo = super.getItem(position) as AppInfo
    val cachedAppInfo =
      AppInfoManager.instance.getCachedAppInfo(appInfo.packageName)
    // take over the cached download state only when it belongs to this or a newer version
    if (cachedAppInfo != null && cachedAppInfo.versionCode >= appInfo.versionCode) {
      appInfo.downloadLength = cachedAppInfo.downloadLength
      appInfo.status = cachedAppInfo.status
    }
    return appInfo
  }

  /**
   * used to status change dynamically not on time when the item showing
   */
  fun updateItem(appInfo: AppInfo) {
    // Only the first entry with a matching package name is replaced. A stays at -1 when the list
    // is empty, the package name is empty or nothing matches, and the method then returns without
    // notifying.
    var targetPosition = -1
    val pkgName = appInfo.packageName
    if (!CommonUtils.isEmpty(data) && !TextUtils.isEmpty(pkgName)) {
      var i = 0
      for (data in data!!) {
        if (TextUtils.equals(data.packageName, pkgName)) {
          targetPosition = i
          break
        }
        i++
      }
    }
    if (targetPosition == -1) {
      return
    }
    mData[targetPosition] = appInfo
    notifyItemChanged(targetPosition)
  }

  /**
   * The first entry with this package name is reset in place and only its row is redrawn. A null
   * list returns at once.
   */
  fun resetItem(pkgName: String) {
    val list = data ?: return
    var i = 0
    val size = list.size
    while (i < size) {
      val appInfo = list[i]
      if (TextUtils.equals(appInfo.packageName, pkgName)) {
        appInfo.reset()
        notifyItemChanged(i)
        break
      }
      i++
    }
  }

  override fun bindView(
    holder: BindingViewHolder?,
    position: Int
  ) {
    // This goes through getItemWithStatus, so the row always shows the merged cache state rather
    // than the raw list entry.
    val appInfo = getItemWithStatus(position)
    if (null == holder) return
    val binding =
      holder.binding as ItemUpdateAppBinding? ?: return
    binding.setAppInfo(appInfo)
    // The context must be a FragmentActivity, otherwise the cast throws ClassCastException.
    val context = mContext
    val fm =
      (context as FragmentActivity).supportFragmentManager
    val handler = DownloadClickHandler(context, fm)
    binding.setDownloadInfo(handler)
    // Exactly one of the three sub-layouts stays visible. DONE shows the completed view, IDLE
    // shows the update offer, and every other status shows progress.
    when (appInfo.status) {
      DownloadStatus.DONE          -> {
        binding.downloadCompletedBinding.root.visibility =
          View.VISIBLE
        binding.downloadBinding.root.visibility = View.GONE
        binding.updateNewBinding.root.visibility = View.GONE
        binding.downloadCompletedBinding.let{
          // A totalSize of zero or less means the size is unknown, so both the size text and its
          // divider are hidden.
          if (appInfo.totalSize <= 0) {
            it.sizeText.visibility = View.GONE
            it.dividerView.visibility = View.GONE
          } else {
            it.dividerView.visibility = View.VISIBLE
            it.sizeText.visibility = View.VISIBLE
            it.sizeText.text = Formatter.formatFileSize(
              mContext,
              appInfo.totalSize
            )
          }
          it.statusText.text = "completed"
          // DownloadTasks.createTask runs on the database executor, and only the final label is
          // posted back to the main thread for the button.
          AppExecutors.executeOnDb {
            val action = DownloadTasks.createTask(mContext, appInfo).getActionLabel()
            AppExecutors.executeOnMain {
              it.actionButton.text = action
            }
          }
        }
      }
      DownloadStatus.IDLE          -> {
        binding.updateNewBinding.root.visibility = View.VISIBLE
        binding.downloadBinding.root.visibility = View.GONE
        binding.downloadCompletedBinding.root.visibility = View.GONE
        binding.updateNewBinding.let {
          it.priceOldText.text = Formatter.formatFileSize(
            mContext,
            appInfo.apkObbSize
          )
        }
      }
      else                         -> {
        binding.updateNewBinding.root.visibility = View.GONE
        binding.downloadCompletedBinding.root.visibility = View.GONE
        binding.downloadBinding.root.visibility = View.VISIBLE
        binding.downloadBinding.let {
          // The length is multiplied by 100L before dividing so whole-percent precision is kept.
          // For example, 250 of 1000 bytes gives 25000 / 1000 = 25. A totalSize of zero gives 0
          // instead of dividing by zero.
          val progress = if (appInfo.totalSize > 0) (appInfo.downloadLength * 100L / appInfo.totalSize).toInt() else 0
          it.progressBar.progress = progress
          it.progressText.text = "$progress%"
          it.speedText.text = Formatter.formatFileSize(
            mContext,
            appInfo.downloadLength
          ) + "/" + Formatter.formatFileSize(
            mContext,
            appInfo.totalSize
          )
          AppExecutors.executeOnDb {
            val action = DownloadTasks.createTask(mContext, appInfo).getActionLabel()
            AppExecutors.executeOnMain {
              it.actionButton.text = action
            }
          }
        }
      }
    }
  }

  /**
   * The RecyclerView reference is held only while the adapter is attached and is cleared on
   * detach.
   */
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    this.recyclerView = recyclerView
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    this.recyclerView = null
  }
}
