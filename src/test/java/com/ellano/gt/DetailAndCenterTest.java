/*
 * Exercises the app-detail screen and the download center against the StubServer: the detail
 * reached from a list row or by package name, with its action label following the stored download
 * state; the center's tab strip; the download list's progress; and the update list built from
 * installed packages. Download state is fed by writing AppInfo rows through AppInfoManager, and
 * installed apps by registering packages with Robolectric's package manager. Started activities
 * are taken from the application's recorded intents and set up by hand, and rows are found by
 * forcing a layout of the RecyclerView.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.databinding.ItemUpdateAppBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.detail.AppDetailActivity;
import com.ellano.gt.ui.detail.DetailLauncher;
import com.ellano.gt.ui.download.DownloadFragment;
import com.ellano.gt.ui.download.ManagerFragment;
import com.ellano.gt.ui.main.MainActivity;
import com.ellano.gt.ui.update.UpdateFragment;
import com.ellano.gt.update.UpdateManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.pelvivel.sdk.tools.SharedPrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** J8, J15, J16, J17: app detail, the download center's tabs, its download list and its update list. */
@RunWith(RobolectricTestRunner.class)
public class DetailAndCenterTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The update manager is a process singleton: each test's application starts it afresh. */
    @Before
    public void freshUpdateManager() {
        // Cleared before each test, so state from an earlier test's application can't leak into
        // the next one.
        UpdateManager.setInstance(null);
    }

    /** The activity the app started last, run to resumed. */
    private static Activity startedActivity(Class<? extends Activity> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next started activity;
        // the class check fails the test on an unexpected screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle();
        return activity;
    }

    /** The laid-out row of list whose texts hold text. */
    private static View row(RecyclerView list, String text) {
        AppHost.waitFor("row " + text, () -> {
            // Each pass measures and lays out the list at 1080 by 10000 px, so the RecyclerView
            // binds rows as it would on screen, with room for many rows at once.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 10000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) return true;
            }
            return false;
        });
        // The loop needs no bound: the wait above has just seen the row among these same children.
        for (int i = 0; ; i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
    }

    private static boolean shows(View root, String text) {
        return AppHost.texts(root).contains(text);
    }

    /** A download row put in the app's store, as the downloader keeps it. */
    private static void store(String pkg, String name, DownloadStatus status, long length, long total) throws Exception {
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setName(name);
        info.setIcon(AppHost.server.baseUrl() + "files/" + pkg + "/icon.png");
        info.setStatus(status);
        info.setDownloadLength(length);
        info.setTotalSize(total);
        info.setApkObbSize(total);
        // The save runs on its own thread and join waits for it, so the row is stored before the
        // caller checks the screen.
        Thread writer = new Thread(() -> AppInfoManager.Companion.getInstance().saveAppInfo(info));
        writer.start();
        writer.join();
    }

    /** The download center's page under the tab title, after a tap on the bottom tab and on that title. */
    private static <T extends Fragment> T centerPage(MainActivity activity, Class<T> type, String title) {
        ((ViewGroup) activity.findViewById(R.id.btl_bottom)).getChildAt(1).performClick();
        // The tap above hits the bottom bar's second tab; idling runs the fragment transaction, so
        // ManagerFragment is present before the search.
        AppHost.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManagerFragment) {
                // Tapping the tab title selects the page, and idling again lets its child
                // fragments settle before they are searched.
                title(fragment.getView().findViewById(R.id.magic_indicator), title).performClick();
                AppHost.idle();
                for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) return type.cast(page);
                }
            }
        }
        // Reached when there is no ManagerFragment or none of its child fragments has the wanted
        // type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TextView title(View strip, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText fills found with the views whose text contains the given text,
        // ignoring case; get(0) throws when nothing matches.
        strip.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void detailFromRowShowsFieldsAndLabelByState() throws Exception {
        MainActivity main = AppHost.startMain(true).get();
        row(main.findViewById(R.id.recycler_view), "Sky Runner").performClick();
        View root = startedActivity(AppDetailActivity.class).getWindow().getDecorView();
        List<String> texts = AppHost.texts(root);
        // The fields of the row's app, including the version with its V prefix and the priced
        // download label.
        assertTrue(texts.toString(), texts.containsAll(List.of("Sky Runner", "Cloud Nine Studio", "V2.0.1", "4.2", "Download ($2.99)")));

        // 110000 of 220000 bytes is half, so the label becomes Continue with Progress:50%, and the
        // price label must disappear.
        store("com.example.runner", "Sky Runner", DownloadStatus.PAUSED, 110000, 220000);
        AppHost.waitFor("paused label", () -> shows(root, "Continue") && shows(root, "Progress:50%"));
        assertFalse(AppHost.texts(root).toString(), shows(root, "Download ($2.99)"));
        // back to idle (a cancelled download): the shown app keeps its server price
        store("com.example.runner", "Sky Runner", DownloadStatus.IDLE, 0, 220000);
        AppHost.waitFor("idle label", () -> shows(root, "Download ($2.99)") && !shows(root, "Continue"));
    }

    @Test
    public void detailByPackageLoadsFromServer() {
        MainActivity main = AppHost.startMain(true).get();
        // Only the package name is given, so the detail has to come from the server before the
        // developer and the price appear.
        DetailLauncher.startDetailByPackage(main, "com.example.runner", 0);
        View root = startedActivity(AppDetailActivity.class).getWindow().getDecorView();
        AppHost.waitFor("Sky Runner from the server", () -> shows(root, "Cloud Nine Studio") && shows(root, "Download ($2.99)"));
    }

    @Test
    public void downloadCenterSwitchesTabs() {
        MainActivity main = AppHost.startMain(true).get();
        View center = centerPage(main, DownloadFragment.class, "Download").getParentFragment().getView();
        ViewPager pager = center.findViewById(R.id.view_pager);
        // Download is page 0; tapping Update must move the pager to 1 and recolor both titles,
        // white for the selected one.
        assertEquals(0, pager.getCurrentItem());
        View strip = center.findViewById(R.id.magic_indicator);
        TextView updateTitle = title(strip, "Update"), downloadTitle = title(strip, "Download");
        updateTitle.performClick();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, updateTitle.getCurrentTextColor());
        assertEquals(Color.parseColor("#66FFFFFF"), downloadTitle.getCurrentTextColor());
    }

    @Test
    public void downloadListShowsProgressAndCompleted() throws Exception {
        MainActivity main = AppHost.startMain(true).get();
        RecyclerView list = centerPage(main, DownloadFragment.class, "Download").getView().findViewById(R.id.recycler_view);
        // 50000 of 200000 bytes is 25%, which the running row must show; the finished row must
        // read completed.
        store("com.example.music", "Music Box", DownloadStatus.DOING, 50000, 200000);
        store("com.example.photo", "Photo Frame", DownloadStatus.DONE, 170000, 170000);
        View running = row(list, "Music Box");
        assertTrue(AppHost.texts(running).toString(), shows(running, "25%"));
        View done = row(list, "Photo Frame");
        assertTrue(AppHost.texts(done).toString(), shows(done, "completed"));
    }

    @Test
    public void updateListShowsNewerVersionsAndDownloadsWithLocalVersion() throws Exception {
        // Installs version codes 100 and 109; the update list is expected to hold just one row,
        // Puzzle Garden.
        install("com.example.puzzle", 100);
        install("com.example.weather", 109);
        MainActivity main = AppHost.startMain(true).get();
        // Storage permissions are granted after launch, and the test waits for the app's
        // storage-migration flag before opening the list.
        shadowOf(main.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.waitFor("storage migration", () -> SharedPrefs.open(main, "sp_global_config")
                .getBoolean("sp_key_storage_migrated", false));
        RecyclerView list = centerPage(main, UpdateFragment.class, "Update").getView().findViewById(R.id.recycler_view);
        View puzzle = row(list, "Puzzle Garden");
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's binding is taken from its BindingViewHolder to reach the nested update button.
        ItemUpdateAppBinding binding = (ItemUpdateAppBinding) ((BaseBindingRecyclerAdapter.BindingViewHolder)
                list.getChildViewHolder(puzzle)).getBinding();
        binding.updateNewBinding.actionButton.performClick();
        // The server records every API request, so polling waits until the downnew request has
        // arrived.
        AppHost.waitFor("apkhot/downnew", () -> AppHost.server.apiRequests.stream().anyMatch(r -> r.path().equals("/apkhot/downnew")));
        JsonObject asked = AppHost.server.apiRequests.stream().filter(r -> r.path().equals("/apkhot/downnew"))
                .findFirst().get().body().getAsJsonArray("pkgInfos").get(0).getAsJsonObject();
        assertEquals("com.example.puzzle", asked.get("pkg").getAsString());
        // The request must carry the installed version, 100.
        assertEquals(100, asked.get("ver").getAsInt());
    }

    /** An installed app of the given version with a launcher activity, in the host's package manager. */
    private static void install(String pkg, int versionCode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter on a registered activity makes the package appear in
        // launcher-activity queries, as an installed app would.
        packages.addIntentFilterForActivity(main, launcher);
    }
}
