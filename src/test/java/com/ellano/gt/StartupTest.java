/*
 * Covers start-up: the privacy dialog and its links, consent stored in sp_global_config, and the
 * storage permission request with code 101 that follows consent. Refused requests are answered
 * through the shadow activity's pending result, to check that a refusal with rationale asks again
 * and a never-ask refusal offers the app's settings page. Other tests seed AppInfoManager records
 * on a worker thread through onIo, then check the storage migration, the removal of records whose
 * files are gone, and the reconciling of an interrupted download to PAUSED. Records seeded in a
 * test are deleted at its end.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;
import com.ellano.gt.ui.main.PermissionDialog;
import com.ellano.gt.ui.webview.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvivel.sdk.tools.SharedPrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** J2 privacy consent, J3 storage permission, J4 start-up maintenance. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @BeforeClass
    public static void server() throws Exception {
        // Once per class, before any test.
        AppHost.startServer();
    }

    @Test
    public void privacyDialogOpensItsPagesAndAgreeStartsTheStartUpChecks() {
        // false leaves consent unset, so the privacy dialog is shown.
        MainActivity activity = AppHost.startMain(false).get();
        // While the dialog waits, the stored agree value is 2; agreeing changes it to 1 below.
        assertEquals(2, SharedPrefs.open(activity, "sp_global_config").getInt("sp_key_agree_privacy", 0));
        TextView content = (TextView) AppHost.dialogView(activity, R.id.tv_content1);
        // The second link, index 1, is the one checked to load privacy.html.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(content);
        // Polled, because the click may post its work before the page is started.
        AppHost.waitFor("privacy page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is launched as a WebViewActivity to read which URL its WebView
        // loaded.
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, page).setup().get().findViewById(R.id.web_view);
        assertEquals("file:///android_asset/privacy.html", shadowOf(webView).getLastLoadedUrl());

        AppHost.dialogView(activity, R.id.tv_agree).performClick();
        AppHost.idle();
        assertEquals(1, SharedPrefs.open(activity, "sp_global_config").getInt("sp_key_agree_privacy", 0));
        // Agreeing both stores 1 and removes the fragment tagged checkPrivacyAndShowDialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("checkPrivacyAndShowDialog"));
        // sp_key_first_enter turning true shows that the statistics start has run after consent.
        AppHost.waitFor("statistics started", () -> SharedPrefs.open(activity, "sp_global_config").getBoolean("sp_key_first_enter", false));
        // Moves the looper clock 300 ms so the delayed permission request gets made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void deniedStoragePermissionIsAskedAgainAndNeverAskOffersTheAppSettings() {
        MainActivity activity = AppHost.startMain(true).get();
        // Moves the looper clock 300 ms so the delayed permission request gets made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, first.requestCode);
        // Denied with rationale allowed, so the app must ask again.
        deny(activity, true);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // assertNotSame proves a new request, not the first one still recorded.
        assertNotSame(first, again);
        assertEquals(101, again.requestCode);

        // Denied with rationale false, the never-ask case, in which the app shows PermissionDialog
        // instead of asking.
        deny(activity, false);
        Dialog dialog = null;
        // Keeps the last PermissionDialog among all shown dialogs, since other dialogs are also
        // recorded.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof PermissionDialog) dialog = shown;
        }
        assertTrue(dialog.isShowing());
        // btn_ok must open the app's details page in Settings, addressed as package: plus the
        // package name.
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** A relaunch with consent stored asks in onStart and again after the start-up checks; Android
     *  answers the second, made while the first is in flight, with empty arrays: no refusal. */
    @Test
    public void relaunchTakesTheCancelledSecondRequestForNoAnswer() {
        // Consent is stored before launch, so the activity starts as a relaunch without the
        // privacy dialog.
        SharedPrefs.open(RuntimeEnvironment.getApplication(), "sp_global_config").putInt("sp_key_agree_privacy", 1);
        MainActivity activity = AppHost.startMain(false).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No PermissionDialog may be shown: the second request's answer is not taken as a refusal.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof PermissionDialog);
        }
    }

    /** Answers the pending permission request as the system does: every permission denied. */
    private static void deny(MainActivity activity, boolean rationale) {
        // Uses the names from the last request, so the answer matches what was asked.
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        for (String name : names) {
            // The rationale flag is set for each permission and decides the app's branch: ask
            // again when true, the never-ask path when false.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(name, rationale);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // A permission request goes out as an activity started for result; feeding back RESULT_OK
        // with the REQUEST_PERMISSIONS names and results extras delivers it to
        // onRequestPermissionsResult as the platform does.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void startTasksWaitForStoragePermissionThenMigrateAndDropDownloadsWhoseFilesAreGone() throws Exception {
        // The test's Application is the app's App class, whose start tasks are under test.
        App app = (App) RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.open(app, "sp_global_config");
        // Gives shared storage a mounted root, so the old folder can be created under it.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The old location: under shared storage, in a folder named after the app's package.
        File oldDir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
        File oldXapk = new File(oldDir, "xapk/com.example.kept.xapk");
        oldXapk.getParentFile().mkdirs();
        assertTrue(oldXapk.createNewFile());
        AppInfoManager manager = AppInfoManager.Companion.getInstance();
        // Two DONE records: one whose file exists and one whose file was never created.
        onIo(() -> {
            manager.saveAppInfo(download("com.example.kept", oldXapk.getPath()));
            manager.saveAppInfo(download("com.example.gone", oldDir + "/xapk/com.example.gone.xapk"));
            return null;
        });
        // App's start tasks wait on their thread for the storage permission
        Thread.sleep(500);
        // Half a second in, the flag is still false without the permission.
        assertFalse(prefs.getBoolean("sp_key_storage_migrated", false));

        // Only WRITE_EXTERNAL_STORAGE is granted, which is enough to let the tasks go on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.waitFor("migration", () -> prefs.getBoolean("sp_key_storage_migrated", false));
        // The kept xapk moves to obbDir/xapk under the same name.
        File moved = new File(app.getObbDir(), "xapk/com.example.kept.xapk");
        assertTrue(moved.exists());
        // Each poll reads through onIo, as reads must also leave the main thread; removing the
        // gone record can trail the migration flag.
        AppHost.waitFor("missing download removed", () -> onIo(manager::getAllAppInfos).size() == 1);
        List<AppInfo> left = onIo(manager::getAllAppInfos);
        assertEquals("com.example.kept", left.get(0).getPackageName());
        // The kept record's path is rewritten to the moved file.
        assertEquals(moved.getPath(), left.get(0).getFilePath());
        // Deleted so the record does not remain for other tests.
        onIo(() -> {
            manager.deleteAppInfo(left.get(0));
            return null;
        });
    }

    /** A download cut off mid-run is reconciled to PAUSED in the copy the app reads, not only in the table. */
    @Test
    public void interruptedDownloadIsReconciledInTheCachedCopyToo() {
        AppInfoManager manager = AppInfoManager.Companion.getInstance();
        // A download marked DOING, of type 0, with a total of 100 and a path that does not exist.
        AppInfo running = download("com.example.running", "/nowhere/com.example.running");
        running.setStatus(DownloadStatus.DOING);
        running.setWriteToLocalType(0);
        running.setTotalSize(100);
        AppInfo read = onIo(() -> {
            manager.saveAppInfo(running);
            // checkDownloadTasks runs between the save and the read on the same worker, so the
            // read sees its effect.
            manager.checkDownloadTasks();
            return manager.getAppInfo("com.example.running");
        });
        onIo(() -> {
            // Deleted before the assertion, so a failing check still leaves no record behind.
            manager.deleteAppInfo(read);
            return null;
        });
        assertEquals(DownloadStatus.PAUSED, read.getStatus());
    }

    private static AppInfo download(String pkg, String path) {
        // Builds a finished type-1 record at path; callers change its status or type as they need.
        AppInfo info = new AppInfo();
        info.setPackageName(pkg);
        info.setIcon(pkg);
        info.setStatus(DownloadStatus.DONE);
        info.setWriteToLocalType(1);
        info.setFilePath(path);
        return info;
    }

    /** Room refuses the main thread: database work runs on a worker and is waited for. */
    private static <T> T onIo(Callable<T> work) {
        try {
            // get() blocks until the worker finishes, so each call acts synchronously for the
            // test.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            // An ExecutionException or interruption becomes an AssertionError with the cause
            // attached, failing the test.
            throw new AssertionError(e);
        }
    }
}
