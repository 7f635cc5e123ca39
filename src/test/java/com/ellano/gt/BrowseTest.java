/*
 * Exercises browsing end to end against the StubServer: the home list's offline refresh, paging
 * and retry after a failed page, the sales strip and sales list with their store links, search
 * results and opening a detail, and the search-word history. Each test starts MainActivity with
 * the privacy dialog accepted and polls with until, which advances the main looper's clock as well
 * as waiting in real time, so delayed posts and animations complete. Adapters are cast to
 * BaseBindingRecyclerAdapter so tests can count their data items.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.cache.SearchWordRepository;
import com.ellano.gt.databinding.ActivitySearchBinding;
import com.ellano.gt.databinding.FragmentHomeBinding;
import com.ellano.gt.databinding.ItemSalesAppBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.db.entity.SearchWord;
import com.ellano.gt.ui.home.HomeFragment;
import com.ellano.gt.ui.main.MainActivity;
import com.ellano.gt.ui.sales.SalesListActivity;
import com.ellano.gt.ui.search.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** J5 Home list, J6 Sales strip and list, J7 Search with its history. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Runs once before any test, so the app's endpoint properties point at the server before
     * MainActivity starts.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void homeListReportsOfflineLoadsMoreAndRetriesAFailedPage() {
        MainActivity activity = AppHost.startMain(true).get();
        FragmentHomeBinding home = homeBinding(activity);
        until("home list", () -> home.recyclerView.getAdapter().getItemCount() > 1);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which a check like
        // NetworkUtil.isNetworkAvailable treats as offline; the saved info is put back afterwards
        // so later pages can load.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        homeFragment(activity).onRefresh();
        until("offline message", () -> "Network unavailable!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.swipeRefreshLayout.isRefreshing());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        String list = AppHost.server.baseUrl() + "compliance/getallapp";
        AppHost.server.failing.addAll(Arrays.asList(list, list.replace("127.0.0.1", "127.0.0.2")));
        // Scrolling to the last item is what triggers loading the next page.
        home.recyclerView.scrollToPosition(home.recyclerView.getAdapter().getItemCount() - 1);
        until("failed page", () -> AppHost.texts(home.recyclerView).contains("Load failed, tap to retry"));
        // Failures are cleared before the tap, so the retry reaches the server and succeeds.
        AppHost.server.failing.clear();
        footer(home.recyclerView).performClick();
        until("end of list", () -> AppHost.texts(home.recyclerView).contains("No more data"));
        // Counts the adapter's data list, not the laid-out rows, so the result holds wherever the
        // list is scrolled.
        assertEquals(13, ((BaseBindingRecyclerAdapter<?, ?>) home.recyclerView.getAdapter()).getData().size());
    }

    @Test
    public void salesStripAndSalesListShowDiscountedAppsWhosePriceButtonOpensTheStore() {
        MainActivity activity = AppHost.startMain(true).get();
        FragmentHomeBinding home = homeBinding(activity);
        until("sales strip", () -> home.recyclerSales.getAdapter().getItemCount() == 3);
        home.moreButton.performClick();
        // Robolectric only records started activities, so the recorded intent is replayed into a
        // new SalesListActivity here.
        SalesListActivity sales = Robolectric.buildActivity(SalesListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = sales.findViewById(R.id.recycler_view);
        until("sales list", () -> AppHost.texts(list).contains("Card Battle"));
        List<String> texts = AppHost.texts(list);
        // With three apps, position 3 lies past them, which brings the end-of-list row into view.
        list.scrollToPosition(3);
        until("sales list end", () -> AppHost.texts(list).contains("No more data"));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sky Runner", "Happy Farm", "Card Battle")));
        assertEquals(3, ((BaseBindingRecyclerAdapter<?, ?>) list.getAdapter()).getData().size());

        list.scrollToPosition(0);
        until("first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        // getBinding returns the binding attached to the row view, giving direct access to its
        // price button.
        ItemSalesAppBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0).itemView);
        row.actionButton.performClick();
        Intent store = shadowOf(sales).getNextStartedActivity();
        assertEquals("market://details?id=com.example.runner", store.getDataString());
    }

    @Test
    public void searchShowsResultsOrTheNoResultsTextAndAResultOpensTheDetail() {
        SearchActivity search = openSearch();
        ActivitySearchBinding binding = search.getBinding();
        search(binding, "puzzle");
        until("results", () -> AppHost.texts(binding.searchResultRecycler).contains("Puzzle Garden"));
        // Taps the first laid-out result row; the detail intent must carry downloadSource 2 and
        // the tapped app as a parcelable.
        binding.searchResultRecycler.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("downloadSource", 0));
        assertEquals("com.example.puzzle", ((AppInfo) detail.getParcelableExtra("app")).getPackageName());

        search(binding, "no such app");
        // A search with no matches swaps the list for noResultsText: the text becomes visible and
        // the list GONE.
        until("no results", () -> binding.noResultsText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.searchResultRecycler.getVisibility());
    }

    @Test
    public void searchHistoryKeepsTheTenNewestWordsOldestFirstAndClears() {
        ActivitySearchBinding binding = openSearch().getBinding();
        // Twelve searches, with f twice. After the first eleven, k is dropped and j through a
        // remain; searching f again moves it from its old place to the end, giving j, i, h, g, e,
        // d, c, b, a, f.
        for (String word : new String[] {"k", "j", "i", "h", "g", "f", "e", "d", "c", "b", "a", "f"}) {
            search(binding, word);
            // Waiting until the newest word is last makes each search reach the history before the
            // next one starts.
            until("history ending in " + word, () -> {
                List<String> words = history(binding);
                return !words.isEmpty() && words.get(words.size() - 1).equals(word);
            });
        }
        assertEquals(Arrays.asList("j", "i", "h", "g", "e", "d", "c", "b", "a", "f"), history(binding));

        // The same button clears the history here: the word layout hides and the repository must
        // end up empty.
        binding.showWordsButton.performClick();
        until("history cleared", () -> binding.searchWordLayout.getVisibility() == View.GONE);
        // The repository is queried on a separate thread through onIo, off the main thread.
        assertTrue(onIo(() -> SearchWordRepository.Companion.getInstance().getAllSearchWords()).isEmpty());
    }

    private static SearchActivity openSearch() {
        MainActivity activity = AppHost.startMain(true).get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) homeBinding(activity).getRoot()).getChildAt(0);
        bar.getChildAt(0).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static void search(ActivitySearchBinding binding, String word) {
        binding.searchEditText.setText(word);
        binding.searchButton.performClick();
    }

    private static List<String> history(ActivitySearchBinding binding) {
        List<String> words = new ArrayList<>();
        for (Object word : ((BaseBindingRecyclerAdapter<?, ?>) binding.searchWordRecycler.getAdapter()).getData()) {
            words.add(((SearchWord) word).getSearchWord());
        }
        return words;
    }

    private static HomeFragment homeFragment(MainActivity activity) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return (HomeFragment) fragment;
        }
        throw new AssertionError("no home fragment");
    }

    private static FragmentHomeBinding homeBinding(MainActivity activity) {
        return DataBindingUtil.getBinding(homeFragment(activity).requireView());
    }

    /** The load-more footer: the last row shown. */
    private static View footer(RecyclerView list) {
        // Relies on the footer being laid out as the last child, which the earlier scroll to the
        // end ensures.
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Runs the main looper with its clock (frames, delayed posts) until the condition holds. */
    private static void until(String what, BooleanSupplier condition) {
        AppHost.waitFor(what, () -> {
            // idleFor advances the paused main looper's clock by 20 ms and runs whatever falls
            // due, so delayed posts and frame callbacks fire; AppHost.idle alone runs only tasks
            // that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static <T> T onIo(java.util.concurrent.Callable<T> work) {
        try {
            // Blocks until the work finishes; any exception, including one thrown by the work,
            // fails the test.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
