/*
 * Swaps a list's SwipeRefreshLayout for an inflated empty or load-error layout inside the same
 * parent, and back again. attachTo must run first: it records the layout, its parent and its
 * context, and each show method calls checkAttached, which throws if these are unset. showLoading
 * removes any placeholder, makes the layout visible and starts the spinner. showLoadError and
 * showEmpty stop the spinner and, only when the data list is empty, hide the layout and add the
 * placeholder in its place. Tapping the error view calls showLoading and then the stored retry
 * action.
 */
package com.ellano.gt.weiget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ellano.gt.support.CommonUtils
import com.ellano.gt.ListHelper
import org.pelvivel.sdk.tools.DrawableUtils
import org.pelvivel.sdk.tools.ViewUtils

/**
 * 页面占位控件展示，对列表控件显示占位的视图<br/>
 * 无论页面是处于空状态、加载失败状态、显示时，必须先执行 attachTo() 将目标控件 [SwipeRefreshLayout] 传入进来
 */
class PlaceholderPresenter<T> : ListHelper<T, SwipeRefreshLayout> {

    /**
     * 绑定用户交互控件
     */
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * 包裹 SwipeRefreshLayout 的 parent ViewGroup
     */
    private var parentView: ViewGroup? = null
    private var placeholderView: View? = null
    private var context: Context? = null

    /**
     * Null until setRetryAction runs; until then a retry tap only shows loading.
     */
    private var retryAction: (()-> Any)? = null


    override fun setRetryAction(retry: () -> Unit) {
        retryAction = retry
    }


    override fun attachTo(targetView: SwipeRefreshLayout?) {

        // A null target throws: the cast is to the non-null type.
        val srl = targetView as SwipeRefreshLayout

        if (srl.parent == null) {
            throw IllegalStateException("Does your view have the correct parent.")
        }

        context = srl.context
        refreshLayout = srl
        // A parent that is not a ViewGroup throws ClassCastException here.
        parentView = srl.parent as ViewGroup

    }

    override fun showLoading() {
        checkAttached()
        removePlaceholder()

        refreshLayout?.visibility = View.VISIBLE
        refreshLayout?.isRefreshing = true
    }

    override fun showLoadError(message: String?, data: T?) {
        // Non-null data that is not a List throws ClassCastException; a non-empty list leaves the
        // current view as it is.
        val list = data as List<*>?

        checkAttached()

        refreshLayout?.isRefreshing = false

        if (CommonUtils.isEmpty(list)) {
            removePlaceholder()
            // A new view is inflated on each call, and the old placeholder is removed just before,
            // so the parent holds only one placeholder.
            val view = DrawableUtils.inflateLayout(context, "layout_load_error")
            ViewUtils.findViewByName("ll_load_error", view).setOnClickListener(RetryClickListener(this))
            placeholderView = view
            showPlaceholder()
        }
    }

    override fun showEmpty(data: T?) {

        val list = data as List<*>?

        checkAttached()
        refreshLayout?.isRefreshing = false

        if (CommonUtils.isEmpty(list)) {
            checkAttached()
            removePlaceholder()
            placeholderView =  DrawableUtils.inflateLayout(context, "layout_list_empty")
            showPlaceholder()
        }
        else {
            removePlaceholder()
        }

    }


    /**
     * 刷新显示布局视图
     */
    private fun showPlaceholder() {

        placeholderView?.let {
            refreshLayout?.visibility = View.GONE
            // Passing the refresh layout's params gives the placeholder the same layout params;
            // the placeholder is appended after the parent's other children.
            parentView?.addView(it, refreshLayout?.layoutParams)
        }
    }

    /**
     * 检查是否绑定
     */
    private fun checkAttached() {
        if (refreshLayout == null) {
            throw NullPointerException("Did you attach target View?see method of attachTo.")
        }

        if (parentView == null) {
            throw IllegalStateException("Does your view have the correct parent?")
        }
    }


    /**
     * 移除占位的 View
     */
    private fun removePlaceholder() {

        // Removal goes through the view's actual parent, so calling this again when nothing is
        // attached does nothing.
        placeholderView?.apply {
            val parent = parent
            if (parent is ViewGroup) {
                parent.removeView(placeholderView)
            }
        }

    }


    private class RetryClickListener(private val helper: PlaceholderPresenter<*>) : View.OnClickListener {
        override fun onClick(v: View?) {
            helper.apply {
                showLoading()
                // showLoading runs first, so the spinner is already shown when the retry starts.
                retryAction?.invoke()
            }
        }
    }
}
