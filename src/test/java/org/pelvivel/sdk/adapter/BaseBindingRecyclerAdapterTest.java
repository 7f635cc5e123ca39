/*
 * Walks the load-more footer of BaseBindingRecyclerAdapter through its states, using a two-item
 * adapter. A footer holder is built by hand from an inflated view and bound at the last position.
 * Its text, progress bar, clicks and the listener counts show each state: loading asks for one
 * page, failure shows the error and retries on click, the end state shows no more data and ignores
 * clicks, and new data restarts paging.
 */
package org.pelvivel.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ellano.gt.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.databinding.LayoutLoadMoreBindingImpl;
import org.pelvivel.sdk.BaseApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseBindingRecyclerAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int loads;
    private int retries;

    /**
     * A minimal subclass whose rows reuse the footer layout; bindView does nothing because only
     * the footer is checked.
     */
    private static class Adapter extends BaseBindingRecyclerAdapter<String, LayoutLoadMoreBindingImpl> {
        Adapter(Context context) {
            super(context, new ArrayList<>(Arrays.asList("a", "b")));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_loadmore;
        }

        @Override
        protected void bindView(BindingViewHolder holder, int position) {
        }
    }

    private String bindFooter(Adapter adapter, BaseBindingRecyclerAdapter.BindingViewHolder footer) {
        // With load-more enabled the footer is at getItemCount() - 1, and binding it is what
        // triggers the load request.
        adapter.onBindViewHolder(footer, adapter.getItemCount() - 1);
        return ((TextView) footer.itemView.findViewById(R.id.tv_load_text)).getText().toString();
    }

    @Test
    public void footerAsksOncePerPageShowsErrorAndEndAndRetries() {
        Adapter adapter = new Adapter(context);
        adapter.setOnLoadMoreListener(() -> loads++);
        adapter.setOnRetryClickListener(v -> retries++);
        assertEquals(2, adapter.getItemCount());
        adapter.setLoadMoreEnabled(true);
        // Enabling load-more adds one footer slot, so 2 items become 3.
        assertEquals(3, adapter.getItemCount());

        View view = LayoutInflater.from(context).inflate(R.layout.layout_loadmore, new FrameLayout(context), false);
        BaseBindingRecyclerAdapter.BindingViewHolder footer =
                new BaseBindingRecyclerAdapter.BindingViewHolder(new LayoutLoadMoreBindingImpl(null, view));
        View progress = view.findViewById(R.id.progress_bar);

        assertEquals(context.getString(R.string.loading), bindFooter(adapter, footer));
        // Binding twice while loading still asks for only one page.
        bindFooter(adapter, footer);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, progress.getVisibility());

        adapter.loadMoreFail();
        assertEquals(context.getString(R.string.load_error), bindFooter(adapter, footer));
        assertEquals(View.GONE, progress.getVisibility());
        view.performClick();
        assertEquals(1, retries);

        // A retry shows loading while the caller loads the page itself: nothing more is asked.
        adapter.showLoadMoreLoading();
        assertEquals(context.getString(R.string.loading), bindFooter(adapter, footer));
        assertEquals(1, loads);

        adapter.addData(Arrays.asList("c"));
        // After the page arrives, loadMoreComplete lets the next bind ask again, so loads becomes
        // 2.
        adapter.loadMoreComplete();
        bindFooter(adapter, footer);
        assertEquals(2, loads);

        adapter.loadMoreEnd();
        assertEquals(context.getString(R.string.no_more_data), bindFooter(adapter, footer));
        // In the end state a click neither retries nor loads.
        view.performClick();
        assertEquals(1, retries);
        assertEquals(2, loads);

        // New data starts paging over.
        adapter.setNewData(Arrays.asList("x"));
        assertEquals(context.getString(R.string.loading), bindFooter(adapter, footer));
        // setNewData returns the footer to loading, and binding it asks for a page again, so loads
        // becomes 3.
        assertEquals(3, loads);

        adapter.setLoadMoreEnabled(false);
        // Disabling load-more removes the footer, leaving one slot for one item.
        assertEquals(1, adapter.getItemCount());
    }
}
