/*
 * Shows a paged list of AppInfo items in a swipe-to-refresh RecyclerView. Pull-to-refresh and the
 * placeholder's retry restart from page 1. The adapter's load-more callback asks the view model
 * for the next page. Every result arrives through the salesList observer, which uses the operation
 * flag to choose between replacing and appending rows, and which drives the placeholder's empty or
 * error state. The page field is shared by all these paths, so the footer's retry reloads whatever
 * page was last requested.
 */
package com.ellano.gt.ui.sales

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.R
import com.ellano.gt.adapter.SalesListAdapter
import com.ellano.gt.databinding.ActivitySalesListBinding
import com.ellano.gt.db.entity.AppInfo
import com.ellano.gt.model.LoadRefreshData
import com.ellano.gt.ListHelper
import com.ellano.gt.ui.detail.DetailLauncher
import com.ellano.gt.weiget.PlaceholderPresenter
import org.pelvivel.sdk.callback.Consumer
import org.pelvivel.sdk.callback.OnLoadMoreListener
import org.pelvivel.sdk.mvvm.base.BaseBindActivity
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.weiget.recycler.LinearLayoutManagerWrapper

class SalesListActivity : BaseBindActivity<ActivitySalesListBinding, SalesViewModel>(),
    SwipeRefreshLayout.OnRefreshListener,
    OnLoadMoreListener {
    private lateinit var mSalesListAdapter: SalesListAdapter
    /**
     * Placeholder for the whole swipe layout: it shows loading, empty or error states over the
     * list, and its retry runs RefreshAction, which performs a full refresh from page 1.
     */
    private var listHelper: ListHelper<List<Any?>, SwipeRefreshLayout> = PlaceholderPresenter()
    private var page = 1
    private var hasMore = true
    override fun onLoadMore() {
        viewModel?.run {
            // onLoadMore is the adapter's load-more callback. page is advanced before the request,
            // so it always holds the page last asked for, whether that load succeeds or fails.
            loadSalesList(false, ++page)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.activity_sales_list, container, false)
    }

    override fun getViewModel(): SalesViewModel {
        return obtainViewModel(this, SalesViewModel::class.java)
    }

    override fun onContentReady() {
        val btnLeft = findViewById<TextView>(R.id.btn_left)
        val left = DrawableUtils.getDrawable(mContext, "ic_back")
        if (btnLeft == null) {
            throw IllegalArgumentException("compoundButton is null")
        }
        // Bounds are set to the drawable's minimum size because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, uses whatever bounds the drawable already has.
        left?.setBounds(0, 0, left.minimumWidth, left.minimumHeight)
        btnLeft.setCompoundDrawables(left, null, null, null)
        findViewById<TextView>(R.id.tv_title)!!.text = "Sales"
        findViewById<View>(R.id.btn_right)!!.visibility = View.GONE
        findViewById<View>(R.id.btn_left)!!.setOnClickListener(BackClickListener(this))
        mSalesListAdapter = SalesListAdapter(this, null)
        dataBinding.recyclerView.run {
            layoutManager = LinearLayoutManagerWrapper(this@SalesListActivity.mContext)
            adapter = mSalesListAdapter
        }
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this)
        mSalesListAdapter.setOnLoadMoreListener(this)
        mSalesListAdapter.setOnRetryClickListener(ReloadClickListener(this))
        mSalesListAdapter.setOnItemClickListener(AppClickCallback(this))
        listHelper.attachTo(dataBinding.swipeRefreshLayout)
        listHelper.setRetryAction(RefreshAction(this))
        // The observer is attached before the first load so the result of that request reaches
        // ResultObserver.
        viewModel?.salesList?.observe(this, ResultObserver(this))
        // Load-more stays off until a result arrives; ResultObserver turns it back on.
        mSalesListAdapter.setLoadMoreEnabled(false)
        viewModel?.loadSalesList(true, page)
        listHelper.showLoading()
    }

    override fun onRefresh() {
        // Turning load-more off stops a scroll from requesting another page while page is reset to
        // 1; the next result turns it back on.
        mSalesListAdapter.setLoadMoreEnabled(false)
        page = 1
        hasMore = true
        viewModel?.loadSalesList(true, page)
        listHelper.showLoading()
    }

    private class AppClickCallback(private val activity: SalesListActivity) :
        Consumer<Any> {
        /**
         * Items are cast to AppInfo, so an item of any other type throws ClassCastException.
         */
        override fun accept(t: Any?) {
            DetailLauncher.startDetail(
                activity.mContext,
                t as AppInfo,
                1
            )
        }
    }

    private class ReloadClickListener(private val activity: SalesListActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            // The footer is put back into its loading state before the request is repeated.
            activity.mSalesListAdapter.showLoadMoreLoading()
            activity.viewModel?.run {
                // Retries the same page that failed. onLoadMore already advanced page, so
                // incrementing here would skip a page.
                loadSalesList(false, activity.page)
            }
        }
    }

    private class ResultObserver(private val activity: SalesListActivity) :
        Observer<Any> {
        override fun onChanged(o: Any) {
            val data = o as LoadRefreshData<List<AppInfo>>

            // 数据有值，设置可加载更多
            activity.mSalesListAdapter.setLoadMoreEnabled(true)
            if (data.isSuccess) {
                // true marks a refresh and false a load-more; when it is null neither branch runs,
                // and only the empty-state check below follows.
                val operation = data.operation as Boolean?
                if (operation != null) {
                    if (operation) { // 刷新
                        // A refresh replaces all rows, dropping any pages appended before it.
                        activity.mSalesListAdapter.setNewData(data.data)
                    } else { // 加载更多
                        // An empty next page is taken as the end of the list, so the adapter is
                        // told to stop paging.
                        if (CommonUtils.isEmpty(data.data)) { // 加载完毕
                            activity.mSalesListAdapter.loadMoreEnd()
                            activity.hasMore = false
                        } else {
                            activity.mSalesListAdapter.addData(data.data)
                            activity.mSalesListAdapter.loadMoreComplete()
                        }
                    }
                }
                // showEmpty receives the adapter's full row list after the update, so an empty
                // first page can show the empty state while appended pages leave it as it is.
                activity.listHelper.showEmpty(activity.mSalesListAdapter.data)
            } else {
                val operation = data.operation as Boolean?
                if (operation != null && !operation) {
                    activity.mSalesListAdapter.loadMoreFail() // 停止滚动加载
                }
                activity.listHelper.showLoadError(data.msg, activity.mSalesListAdapter.data)
            }
        }
    }

    private class BackClickListener(private val activity: SalesListActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    private class RefreshAction(private val activity: SalesListActivity) : () -> Unit {
        override fun invoke() {
            activity.onRefresh()
        }
    }
}
