/*
 * Shows a paged list of apps and a list of sale items, and keeps the app rows in step with
 * download changes. The view model's appListLiveData drives paging and refresh: a refresh replaces
 * the adapter data, and a load-more appends it or ends paging. A separate list of AppInfo, filled
 * from the database executor, is diffed by package name in mAppListObserver. That diff also
 * subscribes or unsubscribes one per-package LiveDataBus channel whose updates redraw single rows.
 * A global network-state bus event drives a loading dialog, error toasts and a one-time download
 * manager hint.
 */
package com.ellano.gt.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.ellano.gt.R
import com.ellano.gt.adapter.AppListAdapter
import com.ellano.gt.adapter.SalesListAdapter
import com.ellano.gt.databinding.FragmentHomeBinding
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.http.FailedState
import com.ellano.gt.http.LoadingState
import com.ellano.gt.http.SuccessState
import com.ellano.gt.model.NetworkStateData
import com.ellano.gt.ListHelper
import com.ellano.gt.ui.detail.DetailLauncher
import com.ellano.gt.weiget.LoadingDialog
import com.ellano.gt.weiget.PlaceholderPresenter
import com.milevio.core.Stats
import kotlin.jvm.internal.Ref
import org.pelvivel.sdk.callback.Consumer
import org.pelvivel.sdk.callback.OnLoadMoreListener
import org.pelvivel.sdk.executor.AppExecutors
import org.pelvivel.sdk.mvvm.LiveDataBus
import org.pelvivel.sdk.mvvm.base.BaseBindLazyFragment
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.tools.SharedPrefs
import org.pelvivel.sdk.weiget.recycler.LinearLayoutManagerWrapper

class HomeFragment : BaseBindLazyFragment<FragmentHomeBinding, HomeViewModel>(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Attached to the swipe layout in onContentReady, it switches between the loading, empty and
     * error placeholders and offers a retry action.
     */
    private val refreshHelper: ListHelper<List<Any?>, SwipeRefreshLayout> = PlaceholderPresenter()
    private lateinit var appListAdapter: AppListAdapter
    private lateinit var salesListAdapter: SalesListAdapter
    /**
     * Page numbers start at 1. A refresh resets the value to 1, and each load-more adds one before
     * asking for that page.
     */
    private var page = 1
    private var hasMoreData = true
    /**
     * Created lazily, so no dialog exists until the first network-state event needs one.
     */
    private val loadingDialog by lazy { LoadingDialog(mContext) }

    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.fragment_home, parent, false)
    }

    override fun getViewModel(): HomeViewModel {
        return obtainViewModel(this, HomeViewModel::class.java)
    }

    /**
     * Load-more stays off while the first page loads; the appListLiveData observer turns it back
     * on for any result. The true argument marks the request as a refresh, so its result replaces
     * the list.
     */
    override fun onLazyLoad() {
        appListAdapter.setLoadMoreEnabled(false)
        requireViewModel()?.loadAppList(true, page)
        refreshHelper.showLoading()
    }

    /**
     * appListAdapter and salesListAdapter are lateinit and assigned only here, so onLazyLoad,
     * onRefresh and onLoadMore rely on this having run first.
     */
    override fun onContentReady() {
        refreshHelper.attachTo(requireDataBinding()!!.swipeRefreshLayout)
        appListAdapter = AppListAdapter(mContext, null, 1)
        appListAdapter.setOnLoadMoreListener(this)
        // The retry leaves page unchanged. The failed page was already counted by onLoadMore, so
        // the same page is requested again.
        appListAdapter.setOnRetryClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                appListAdapter.showLoadMoreLoading()
                requireViewModel()?.loadAppList(false, page)
            }
        })
        // A retry from the placeholder error view restarts paging from page 1 through onRefresh.
        refreshHelper.setRetryAction {
            onRefresh()
        }
        appListAdapter.setOnItemClickListener(object: Consumer<Any?> {
            override fun accept(obj: Any?) {
                DetailLauncher.startDetail(mContext, obj as AppInfo, 1)
            }
        })
        requireDataBinding()!!.handler = HomeNavigator(this)
        requireDataBinding()!!.recyclerView.layoutManager = LinearLayoutManagerWrapper(mContext)
        requireDataBinding()!!.recyclerView.adapter = appListAdapter
        requireDataBinding()!!.recyclerView.setHasFixedSize(true)
        requireDataBinding()!!.recyclerSales.setHasFixedSize(true)
        requireDataBinding()!!.swipeRefreshLayout.setOnRefreshListener(this)
        salesListAdapter = SalesListAdapter(mContext, null)
        salesListAdapter.setEnabledClick(false)
        salesListAdapter.setOnItemClickListener(object: Consumer<Any?> {
            override fun accept(obj: Any?) {
                DetailLauncher.startDetail(mContext, obj as AppInfo, 1)
            }
        })
        requireDataBinding()!!.recyclerSales.layoutManager = LinearLayoutManagerWrapper(mContext)
        requireDataBinding()!!.recyclerSales.adapter = salesListAdapter
        // Pull-to-refresh is only allowed while the app bar is fully expanded
        requireDataBinding()!!.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                requireDataBinding()!!.swipeRefreshLayout.isEnabled = verticalOffset >= 0
            }
        })

        requireViewModel()?.let {
            // operation true is a refresh result and replaces the data; false is a load-more
            // result. For null neither branch runs, but the placeholder state is still updated.
            it.appListLiveData.observe(this, Observer { data ->
                appListAdapter.setLoadMoreEnabled(true)
                if (data.isSuccess) {
                    if (data.operation == true) {
                        appListAdapter.setNewData(data.data)
                    } else if (data.operation == false) {
                        // An empty or null load-more page ends paging on the adapter instead of
                        // appending.
                        if (data.data.isNullOrEmpty()) {
                            appListAdapter.loadMoreEnd()
                            hasMoreData = false
                        } else {
                            appListAdapter.addData(data.data!!)
                            appListAdapter.loadMoreComplete()
                        }
                    }
                    refreshHelper.showEmpty(appListAdapter.data)
                } else {
                    // Only a failed load-more marks the adapter footer as failed. The error
                    // placeholder also receives the current data, so rows already loaded can stay
                    // visible.
                    if (data.operation == false) {
                        appListAdapter.loadMoreFail()
                    }
                    refreshHelper.showLoadError(data.msg, appListAdapter.data)
                }
            })
            // The Ref holder hands the action run on the database executor the same LiveData that
            // mAppListObserver observes here.
            val appList = MutableLiveData<List<AppInfo>>()
            val appListRef = Ref.ObjectRef<MutableLiveData<List<AppInfo>>>()
            appListRef.element = appList
            AppExecutors.executeOnDb(ObserveRepositoryAction(it, appListRef))
            appList.observe(this, mAppListObserver)
            it.salesData.observe(
                this,
                Observer { data ->
                    if (data.isSuccess) {
                        // A successful but empty or null sales result leaves the previous sales
                        // list in place.
                        if (!data.data.isNullOrEmpty()) {
                            salesListAdapter.setNewData(data.data)
                        }
                    } else {
                        Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show()
                    }
                }
            )
        }

        // The event carries a network state and optional data; mNetworkStateObserver turns it into
        // the dialog, toasts and hint.
        LiveDataBus.getInstance().getLiveData<NetworkStateData<*>?>(
            "event_app_download_network_state"
        ).observe(this, mNetworkStateObserver)
    }

    override fun onLazyDestroy() {

    }

    override fun loadDataIfNeeded() {
        super.loadDataIfNeeded()
        // After the base class logic runs, a Stats event is reported with the fragment's context.
        Stats.reportEvent(mContext, 2000, "进入主页")
    }

    /**
     * If the view model is missing, page is not incremented and nothing is requested.
     */
    override fun onLoadMore() {
        requireViewModel()?.let {
            page++
            it.loadAppList(false, page)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The same steps as onLazyLoad, after resetting paging state so the next load-more asks for
     * page 2.
     */
    override fun onRefresh() {
        appListAdapter.setLoadMoreEnabled(false)
        page = 1
        hasMoreData = true
        requireViewModel()?.loadAppList(true, page)
        refreshHelper.showLoading()
    }

    /**
     * One observer instance is shared by every per-package channel. Removing it from one package's
     * LiveData leaves the other packages subscribed.
     */
    private val mDownloadChangedObserver = Observer<AppInfo> { appInfo ->
        appListAdapter.updateAppInfo(appInfo)
    }

    /**
     * The last app list this fragment applied. Its order is insertion order, and the index maps
     * hold positions in it.
     */
    private var mAppList: MutableList<AppInfo?> = ArrayList()
    private val oldIndexMap = mutableMapOf<String, Int>()
    private val newIndexMap = mutableMapOf<String, Int>()
    // Diffs the new list against mAppList by package name and updates the adapter item by item
    private val mAppListObserver = Observer<List<AppInfo?>> { appList ->
        oldIndexMap.clear()
        // For example, mAppList [a, b, c] and a new list [b, d] give oldIndexMap {a=0, b=1, c=2}.
        // d is appended, giving [a, b, c, d]. The backward pass then removes c at 2 and a at 0,
        // leaving [b, d].
        newIndexMap.clear()
        // A null or empty list skips the diff. Every previously known package has its adapter
        // state reset, and the stored list is emptied.
        if (!appList.isNullOrEmpty()) {
            var index = 0
            var newIndex = 0
            // mutableMapOf keeps insertion order, so the entries are stored in ascending index
            // order. The reversed walk below depends on that order.
            for (appInfo in mAppList) {
                oldIndexMap[appInfo!!.packageName] = index
                index ++
            }
            for (appInfo in appList) {
                newIndexMap[appInfo!!.packageName] = newIndex
                val position = oldIndexMap[appInfo.packageName]
                if (position == null) {
                    // New entries are appended after every old index, so the backward removals
                    // below still find old items at their recorded positions. The row is redrawn
                    // now: the bus hands the new observer no change made before it subscribed.
                    mAppList.add(appInfo)
                    appListAdapter.updateAppInfo(appInfo)
                    observeDownloadChanged(appInfo.packageName)
                } else {
                    val oldAppInfo = mAppList[position]
                    // Only a changed filePath or status replaces the stored item and redraws the
                    // adapter's row of that package; other field changes are ignored.
                    if ((appInfo.filePath != oldAppInfo!!.filePath) || (appInfo.status != oldAppInfo.status)) {
                        (mAppList as MutableList<AppInfo>)[position] = appInfo
                        appListAdapter.updateAppInfo(appInfo)
                    }
                }
                newIndex ++
            }
            // Walk backwards so removing by index keeps the remaining old indices valid
            for (item in oldIndexMap.entries.reversed()) {
                // Only packages missing from the new list are removed. Each one loses its bus
                // observer and has its adapter row state reset.
                val packageName = item.key
                val position = item.value
                if (newIndexMap[packageName] == null) {
                    (mAppList as MutableList<AppInfo?>).removeAt(position)
                    removeDownloadObserver(packageName)
                    appListAdapter.resetPackageState(packageName)
                }
            }
        } else {
            for (old in mAppList) {
                appListAdapter.resetPackageState(old!!.packageName)
            }
            mAppList.clear()
        }
    }
    private val mNetworkStateObserver = Observer<NetworkStateData<*>?> { networkData ->
        val networkState = networkData!!.networkState
        // States are matched with equals against new instances of each state class. A state
        // matching none of the three is ignored.
        if (networkState == FailedState()) {
            loadingDialog.dismiss()
            Toast.makeText(mContext, networkData.networkState.message, Toast.LENGTH_SHORT).show()
        } else if (networkState == SuccessState()) {
            loadingDialog.dismiss()
            // On success, the hint is considered unless the data is an AppInfo whose isUpdate is
            // true.
            if (((networkData.data == null
                    || (networkData.data !is AppInfo || !(networkData.data as AppInfo).isUpdate)))) {
                val spUtils = SharedPrefs.open(
                    mContext, "sp_global_config"
                )
                // Show the download manager hint only once
                if (!spUtils.getBoolean(
                        "sp_key_guide_to_download_manager",
                        false
                    )
                ) {
                    Toast.makeText(
                        mContext, DrawableUtils.getString(
                            mContext,
                            "guide_to_download_manager_tips"
                        ), Toast.LENGTH_SHORT
                    ).show()
                    // The flag is written right after the toast, so later successes skip the hint.
                    spUtils.putBoolean(
                        "sp_key_guide_to_download_manager", true
                    )
                }
            }
        } else if (networkState == LoadingState()) {
            // This check keeps repeated loading events from showing the dialog again while it is
            // already open.
            if (!loadingDialog.isShowing) {
                loadingDialog.showWithTitle("wait..")
            }
        }
    }

    private fun observeDownloadChanged(packageName: String) {
        // Removing first leaves this package's channel with at most one registration of the shared
        // observer.
        removeDownloadObserver(packageName)
        LiveDataBus.getInstance().getLiveData<AppInfo>(
            String.format("event_app_download_changed_%s", packageName)
        ).observe(this, mDownloadChangedObserver)
    }

    /**
     * The channel key is built the same way as in observeDownloadChanged. A different format would
     * leave the observer attached.
     */
    private fun removeDownloadObserver(packageName: String) {
        LiveDataBus.getInstance().getLiveData<AppInfo>(
            String.format("event_app_download_changed_%s", packageName)
        ).removeObserver(mDownloadChangedObserver)
    }
}
