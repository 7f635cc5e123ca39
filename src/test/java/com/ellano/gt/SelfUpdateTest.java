/*
 * Tests the app's self-update. The server's version entry is set relative to the installed
 * versionCode before launch, and startAndCheck waits until UpdateManager's version LiveData has
 * answered. With a higher version the update dialog shows, and its Update button queues a system
 * DownloadManager request. The test then writes the served APK to that request's destination,
 * marks it successful and broadcasts completion, after which the app must start an ACTION_VIEW
 * install of that file through its FileProvider. An equal version shows no dialog, and flag 1
 * hides Cancel and ignores Back.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ellano.gt.progress.VersionUpdateDialog;
import com.ellano.gt.support.AppVersionMetrics;
import com.ellano.gt.ui.main.MainActivity;
import com.ellano.gt.update.UpdateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** J18: the app's own update, from the version check after consent to the installer. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The update manager is a process singleton: each test's application starts it afresh. */
    @Before
    public void freshUpdateManager() {
        // Set to null before every test, so no test sees an instance left from the one before.
        UpdateManager.setInstance(null);
    }

    /** The stand-in's version of this app: vercode above (or equal to) the installed one, forced with flag 1. */
    private static void serverVersion(int aboveInstalled, int flag) {
        // Read from the running Application, so the offset holds whatever versionCode the build
        // carries.
        int installed = AppVersionMetrics.getVersionCode(RuntimeEnvironment.getApplication());
        // Changes the server's JSON entry in place, which must happen before the app's version
        // check reads it.
        AppHost.server.selfVersion().addProperty("vercode", installed + aboveInstalled);
        AppHost.server.selfVersion().addProperty("flag", flag);
    }

    /** MainActivity after consent, once the app has handled the version check's answer. */
    private static MainActivity startAndCheck() {
        MainActivity main = AppHost.startMain(true).get();
        AtomicBoolean answered = new AtomicBoolean();
        // observeForever needs no lifecycle owner; any emission counts as answered, whatever it
        // holds.
        UpdateManager.getVersionData(UpdateManager.provider.get(main)).observeForever(version -> answered.set(true));
        AppHost.waitFor("browser/chkver answer", answered::get);
        return main;
    }

    private static Dialog shownUpdateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a VersionUpdateDialog that is showing, so an older or
        // dismissed dialog reads as none.
        return dialog instanceof VersionUpdateDialog && dialog.isShowing() ? dialog : null;
    }

    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match; get(0) throws when no view shows the text.
        return found.get(0);
    }

    @Test
    public void newerVersionUpdatesThroughDownloadManagerAndInstaller() throws Exception {
        serverVersion(1, 0);
        MainActivity main = startAndCheck();
        Dialog dialog = shownUpdateDialog();
        assertNotNull(dialog);
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("1.1.0"));

        // Set before the Update click, so the update path finds shared storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        withText(dialog, "Update").performClick();
        AppHost.idle();
        DownloadManager system = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(system);
        // Exactly one request, so a single click queued a single download.
        assertEquals(1, downloads.getRequestCount());
        // The id comes from the dialog, so the test uses the same request that the completion
        // broadcast names.
        long id = VersionUpdateDialog.getDownloadId((VersionUpdateDialog) dialog);
        DownloadManager.Request request = downloads.getRequest(id);
        String apkUrl = AppHost.server.selfVersion().get("url").getAsString();
        assertEquals(Uri.parse(apkUrl), shadowOf(request).getUri());

        // The system download manager fetches the file and reports it complete.
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(apkUrl).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        // The status is set before the broadcast, so anything that queries the request afterwards
        // sees it succeeded.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppHost.idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Uri must come from the com.ellano.gt.fileprovider authority for that same
        // file.
        assertEquals(FileProvider.getUriForFile(main, "com.ellano.gt.fileprovider", apk), install.getData());
    }

    @Test
    public void equalVersionOpensNoDialog() {
        serverVersion(0, 0);
        startAndCheck();
        // An equal vercode is not newer, so no update dialog may be showing.
        assertEquals(null, shownUpdateDialog());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        serverVersion(1, 1);
        startAndCheck();
        Dialog dialog = shownUpdateDialog();
        // With flag 1 there is no Cancel, and the Back press below leaves the dialog up.
        assertFalse(AppHost.texts(dialog.getWindow().getDecorView()).contains("Cancel"));
        // Back is sent straight to the dialog, and the looper is drained before checking that it
        // stayed.
        dialog.onBackPressed();
        AppHost.idle();
        assertTrue(dialog.isShowing());
    }
}
