/*
 * Positions 0 to size-1 are the data rows and position size is the footer, which exists only while
 * load-more is enabled and there is at least one row. Subclasses give the row layout and bind the
 * rows. The caller answers each load-more request with loadMoreComplete, loadMoreFail or
 * loadMoreEnd, and the loadingMore flag keeps the footer from asking again in between. setNewData
 * resets paging.
 */
package org.pelvivel.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ellano.gt.R;

import java.util.ArrayList;
import java.util.List;

import org.pelvivel.sdk.callback.Consumer;
import org.pelvivel.sdk.callback.OnLoadMoreListener;
import org.pelvivel.sdk.tools.DrawableUtils;

/**
 * Rows bound through data binding, plus a load-more footer after the last row while load-more is
 * enabled. The footer shows loading (and asks the load-more listener for the next page once), an
 * error that retries on click, or the end of the data.
 */
public abstract class BaseBindingRecyclerAdapter<T, H extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseBindingRecyclerAdapter.BindingViewHolder> {
    /**
     * Negative, so it never equals the row view type 0.
     */
    private static final int TYPE_LOAD_MORE = -1;
    static final int STATE_LOADING = 0;
    static final int STATE_ERROR = 1;
    static final int STATE_NO_MORE = 2;

    protected Context mContext;
    protected List<T> mData;
    private boolean loadMoreEnabled;
    /**
     * Starts as loading, so the first footer bind asks for the next page.
     */
    private int loadMoreState = STATE_LOADING;
    /** True while a page asked for is not answered yet, so the footer asks only once. */
    private boolean loadingMore;
    private boolean clickEnabled = true;
    private boolean animated = true;
    private OnLoadMoreListener onLoadMoreListener;
    private View.OnClickListener onRetryClickListener;
    private Consumer<? super T> onItemClickListener;

    public BaseBindingRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        // A given list is kept, not copied, so setNewData and addData change the caller's list
        // too.
        this.mData = list != null ? list : new ArrayList<T>();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(BindingViewHolder holder, int position);

    protected int getLoadMoreLayoutId() {
        return R.layout.layout_loadmore;
    }

    protected String getLoadingText() {
        return DrawableUtils.getString(mContext, "loading");
    }

    protected String getLoadErrorText() {
        return DrawableUtils.getString(mContext, "load_error");
    }

    protected String getNoMoreDataText() {
        return DrawableUtils.getString(mContext, "no_more_data");
    }

    public T getItem(int position) {
        // The footer position has no item, so it is not a valid argument here.
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows and starts paging over. */
    public void setNewData(List<? extends T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        // Reset so the footer of the new data asks for a page again, even after loadMoreEnd.
        loadMoreState = STATE_LOADING;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        int start = mData.size();
        mData.addAll(list);
        // Rows go in at the old size and the footer moves after them: 10 rows plus 5 fill
        // positions 10 to 14, and the footer moves to 15.
        notifyItemRangeInserted(start, list.size());
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            // Adding or dropping the footer changes the item count, so the whole list is
            // refreshed.
            loadMoreEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public void setOnItemClickListener(Consumer<? super T> listener) {
        this.onItemClickListener = listener;
    }

    public void setEnabledClick(boolean enabled) {
        this.clickEnabled = enabled;
    }

    /** False turns off the change animation, so rows that refresh often don't flash. */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** The footer shows loading while the caller loads a page itself (a retry). */
    public void showLoadMoreLoading() {
        // True keeps the footer bind from asking the listener while the caller loads.
        setLoadMoreState(STATE_LOADING, true);
    }

    /** A page arrived: the footer may ask for the next one. */
    public void loadMoreComplete() {
        // False lets the next footer bind ask for the following page.
        setLoadMoreState(STATE_LOADING, false);
    }

    /** A page failed: the footer shows the error and retries on click. */
    public void loadMoreFail() {
        setLoadMoreState(STATE_ERROR, false);
    }

    /** No more data: the footer says so and asks for nothing. */
    public void loadMoreEnd() {
        setLoadMoreState(STATE_NO_MORE, false);
    }

    private void setLoadMoreState(int state, boolean loading) {
        loadMoreState = state;
        loadingMore = loading;
        if (hasFooter()) {
            // The footer sits at position size; with no footer there is nothing to refresh.
            notifyItemChanged(mData.size());
        }
    }

    private boolean hasFooter() {
        // An empty list shows no footer, so it never asks for a page; the first page comes through
        // setNewData.
        return loadMoreEnabled && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // 20 rows with load-more enabled give 21 items.
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mData.size() ? TYPE_LOAD_MORE : 0;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_LOAD_MORE) {
            return new BindingViewHolder(DataBindingUtil.inflate(inflater, getLoadMoreLayoutId(), parent, false));
        }
        BindingViewHolder holder = new BindingViewHolder(DataBindingUtil.inflate(inflater, getLayoutId(), parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, since a recycled holder shows other rows;
            // NO_POSITION means the holder has no row, for example while it is being removed.
            int position = holder.getAdapterPosition();
            if (clickEnabled && onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.accept(getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LOAD_MORE) {
            bindLoadMore(holder.itemView);
        } else {
            bindView(holder, position);
        }
    }

    private void bindLoadMore(View footer) {
        View progressBar = footer.findViewById(R.id.progress_bar);
        TextView textView = footer.findViewById(R.id.tv_load_text);
        progressBar.setVisibility(loadMoreState == STATE_LOADING ? View.VISIBLE : View.GONE);
        textView.setText(loadMoreState == STATE_LOADING ? getLoadingText()
                : loadMoreState == STATE_ERROR ? getLoadErrorText() : getNoMoreDataText());
        // Only the error state retries on click; setting null clears a retry listener that a
        // recycled footer kept from an earlier error bind.
        footer.setOnClickListener(loadMoreState != STATE_ERROR ? null : v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onClick(v);
            }
        });
        // loadingMore is set before the call, so a rebind during or after the call does not ask
        // twice. Trace: with state loading and the flag clear, the footer asks once;
        // loadMoreComplete clears the flag, and the next footer bind asks again.
        if (loadMoreState == STATE_LOADING && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The animated flag is read only here, so setAnimated must be called before the adapter is
        // attached.
        super.onAttachedToRecyclerView(recyclerView);
        // Not animated: rows change in place; the item animator stays for adds and removes.
        if (!animated && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        /**
         * The binding's root becomes the item view; getBinding returns the binding untyped, so
         * callers cast it to the layout's binding class.
         */
        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
