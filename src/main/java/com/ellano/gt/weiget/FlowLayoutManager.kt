package com.ellano.gt.weiget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * This lets RecyclerView size itself, for example with wrap_content, from the children laid
     * out here.
     */
    public override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        //移除全部子View
        detachAndScrapAttachedViews(recycler)
        val itemCount = itemCount
        var lineWidth = 0 //当前行的累计宽
        var lineHeight = 0 //当前行的最大的Height
        var offsetY = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i) //获取View
            val params = view.layoutParams as RecyclerView.LayoutParams
            addView(view) //添加view
            measureChildWithMargins(view, 0, 0)
            val realWidth = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin ////view实际在屏幕占的宽度
            val realHeight = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin //view实际在屏幕占的高度
            lineWidth = lineWidth + realWidth
            // An item fits while its right edge, margins included, stays within the width. For
            // example, width 300, line at 250, item 60 gives 310, so the item wraps. An item wider
            // than the width starts no new row when its row is still empty.
            if (lineWidth <= width || lineWidth == realWidth) {
                //当前行可以继续放置下1个view
                layoutDecorated(view, lineWidth - realWidth + params.leftMargin, offsetY + params.topMargin, lineWidth - params.rightMargin, offsetY + realHeight - params.bottomMargin)
                lineHeight = Math.max(lineHeight, realHeight)
            } else {
                if (lineHeight == 0) {
                    lineHeight = realHeight
                }
                //换行
                lineWidth = realWidth
                // The next row starts below the tallest item of the finished row.
                offsetY += lineHeight
                layoutDecorated(view, params.leftMargin, offsetY + params.topMargin, lineWidth - params.rightMargin, offsetY + realHeight - params.bottomMargin)
                lineHeight = realHeight
            }
        }
    }
}
