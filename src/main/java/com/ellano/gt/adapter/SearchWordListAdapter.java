/*
 * RecyclerView adapter for a list of search words, built on the binding-based base adapter that
 * holds the list, the context and the load-more footer. Each row binds its SearchWord and a
 * SearchWordClickHandler into item_search_word. Tapping a row passes the word's text to the
 * clickWord function given at construction. The adapter also keeps the RecyclerView it is attached
 * to, setting it on attach and clearing it on detach.
 */
package com.ellano.gt.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.R;
import com.ellano.gt.databinding.ItemSearchWordBinding;
import com.ellano.gt.db.entity.SearchWord;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.pelvivel.sdk.tools.DrawableUtils;

public final class SearchWordListAdapter extends BaseBindingRecyclerAdapter {
    private RecyclerView recyclerView;
    private final Function1<String, Unit> clickListener;

    public SearchWordListAdapter(FragmentActivity context, List<SearchWord> list, Function1<? super String, Unit> clickWord) {
        // Java requires the super call first, so the base adapter already holds the context and
        // list by the time a null context is rejected below.
        super((Context) context, list);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(clickWord, "clickWord");
        this.clickListener = (Function1<String, Unit>) clickWord;
    }

    /**
     * Typed item access that throws if the base adapter returns null for index i, instead of
     * passing null into the binding.
     */
    private final SearchWord getWordAt(int i) {
        SearchWord item = (SearchWord) super.getItem(i);
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        return item;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.item_search_word;
    }

    /**
     * Sends this method through getWordAt so callers get the null check too; getWordAt calls
     * super.getItem rather than this method, which avoids endless recursion.
     */
    @Override
    public final Object getItem(int i) {
        return getWordAt(i);
    }

    @Override
    protected final void bindView(BaseBindingRecyclerAdapter.BindingViewHolder itemViewHolder, int i) {
        SearchWord searchWord = getWordAt(i);
        if (itemViewHolder != null) {
            Object dataBinding = itemViewHolder.getBinding();
            if (dataBinding != null) {
                ItemSearchWordBinding vb = (ItemSearchWordBinding) dataBinding;
                vb.setSearchWord(searchWord);
                // Every row shares the same clickListener function; only the handler wrapper is
                // new on each bind.
                vb.setAdapter(new SearchWordClickHandler(clickListener));
            }
        }
    }

    @Override
    protected final int getLoadMoreLayoutId() {
        return R.layout.layout_loadmore;
    }

    @Override
    protected final String getLoadErrorText() {
        String text = DrawableUtils.getString(mContext, "load_error");
        Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"load_error\")");
        return text;
    }

    @Override
    protected final String getLoadingText() {
        String text = DrawableUtils.getString(mContext, "loading");
        Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"loading\")");
        return text;
    }

    @Override
    protected final String getNoMoreDataText() {
        String text = DrawableUtils.getString(mContext, "no_more_data");
        Intrinsics.checkExpressionValueIsNotNull(text, "ResourceUtil.getString(mContext,\"no_more_data\")");
        return text;
    }

    /**
     * 保存当前绑定的 RecyclerView
     */
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * 释放 RecyclerView
     */
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
