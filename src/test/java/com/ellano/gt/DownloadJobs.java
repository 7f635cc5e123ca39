/*
 * Shared base for the download tests: each subclass runs under Robolectric, with the test server
 * started once per class and a new shared-storage root set before every test. start() launches
 * MainActivity with consent, grants storage permissions and blocks until the start tasks record
 * the storage migration, so no tap happens before files have their final place. Tests find a
 * package's Home row by scanning the adapter's data, force a layout so that row's view holder
 * exists, click its visible button, and read progress from AppInfoManager's cached AppInfo.
 * Finished files are compared byte for byte with the files the server serves.
 */
package com.ellano.gt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.adapter.AppListAdapter;
import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.databinding.ItemAppBinding;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.adapter.BaseBindingRecyclerAdapter;
import org.pelvivel.sdk.tools.SharedPrefs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper for J9 to J14 (one class a job, as each needs the app's singletons fresh): the
 * stand-in server, the device's shared storage, the app started, and its Home rows' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DownloadJobs {
    /**
     * Package whose served files are two split APKs besides the base, main and patch OBBs at
     * version 520, and an icon.
     */
    static final String RACING = "com.example.racing";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once per test class, so every subclass has the server up before its tests.
        AppHost.startServer();
    }

    /** The device's shared storage, which holds the app's OBB folder. */
    @Before
    public void storage() {
        // Must run before start(), so the app resolves its shared storage against this directory.
        ShadowEnvironment.setExternalStorageDirectory(ShadowEnvironment.addExternalDir("sdcard").toPath());
    }

    /** MainActivity after consent, storage granted where the app asks, the start tasks' migration done. */
    static MainActivity start() {
        return startController().get();
    }

    /**
     * Also returns the controller, for tests that must pause, stop, resume or send new intents to
     * the activity.
     */
    static ActivityController<MainActivity> startController() {
        ActivityController<MainActivity> controller = AppHost.startMain(true);
        MainActivity activity = controller.get();
        // The start tasks wait for these permissions, so the migration flag below cannot turn true
        // until they are granted.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without this wait, a download could start before the start tasks have moved storage.
        AppHost.waitFor("storage migration", () -> SharedPrefs.open(activity, "sp_global_config")
                .getBoolean("sp_key_storage_migrated", false));
        return controller;
    }

    /** Taps the shown button of pkg's Home row: download/open, or pause/resume while it runs. */
    static void tap(MainActivity activity, String pkg) {
        ItemAppBinding row = row(activity, pkg);
        // One of the row's two sub-layouts is shown; whether the list one is visible decides which
        // button gets the click.
        boolean listShown = row.appListBinding.getRoot().getVisibility() == View.VISIBLE;
        (listShown ? row.appListBinding.actionText : row.downloadBinding.actionButton).performClick();
        AppHost.idle();
    }

    static ItemAppBinding row(MainActivity activity, String pkg) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills from the server asynchronously, so the row is awaited before its position
        // is read again and used.
        AppHost.waitFor("home row " + pkg, () -> position(list, pkg) >= 0);
        int position = position(list, pkg);
        // Scrolling, then measuring and laying out in a tall 1080 by 20000 box, makes the
        // RecyclerView bind a holder for this position; with no layout,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        ItemAppBinding row = (ItemAppBinding) ((BaseBindingRecyclerAdapter.BindingViewHolder)
                list.findViewHolderForAdapterPosition(position)).getBinding();
        // Applies pending data-binding changes, so visibility and texts match the current AppInfo
        // before tap reads them.
        row.executePendingBindings();
        return row;
    }

    static int position(RecyclerView list, String pkg) {
        // Scans the adapter's data in order; returns -1 while the adapter or its data is null or
        // the package is not listed, which row() polls on.
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        List<?> data = adapter == null ? null : adapter.getData();
        for (int i = 0; data != null && i < data.size(); i++) {
            if (((AppInfo) data.get(i)).getPackageName().equals(pkg)) return i;
        }
        return -1;
    }

    static AppInfo app(String pkg) {
        // Returns null until the app holds a record for pkg, so callers check for null before
        // reading its status.
        return AppInfoManager.Companion.getInstance().getCachedAppInfo(pkg);
    }

    static AppInfo waitStatus(String pkg, DownloadStatus status) {
        // Polls the cached record until it has this status, then returns that record.
        AppHost.waitFor(pkg + " " + status, () -> app(pkg) != null && app(pkg).getStatus() == status);
        return app(pkg);
    }

    /** Like AppHost.waitFor, but moves the clock a second a turn, so the back-off delays run out. */
    static void waitAdvancing(String what, BooleanSupplier condition) {
        // Up to 600 turns, each moving the main looper one second and sleeping 50 ms of real time
        // for worker threads: about ten minutes of app time and at least 30 seconds of wall time
        // before it fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static byte[] served(String pkg, String name) throws Exception {
        // The bytes the server serves for pkg/name, which each downloaded file must equal.
        return Files.readAllBytes(AppHost.server.servedFile(pkg + "/" + name).toPath());
    }

    static void assertServedFiles(File dir, String pkg, String... names) throws Exception {
        for (String name : names) {
            // The file name is the assertion message, so a mismatch names the file; a missing
            // local file fails earlier in readAllBytes.
            assertArrayEquals(name, served(pkg, name), Files.readAllBytes(new File(dir, name).toPath()));
        }
    }

    static void assertRacingFiles(AppInfo info) throws Exception {
        assertServedFiles(new File(info.getFilePath()), RACING, "base.apk", "split_config.arm64_v8a.apk",
                "split_config.xxhdpi.apk", "main.520." + RACING + ".obb", "patch.520." + RACING + ".obb", "icon.png");
    }
}
