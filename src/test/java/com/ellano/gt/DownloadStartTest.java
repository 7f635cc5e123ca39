/*
 * Downloads the split-APK app with both OBBs, then checks the folder under the app's OBB dir, the
 * served bytes, manifest.json, the installer session and the action_open_game broadcast. It then
 * downloads a second app from a URL that ignores Range and checks that the whole file still
 * arrives unchanged.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DownloadStartTest extends DownloadJobs {
    /** J9, J13: split APKs and both OBBs to DONE, manifest.json beside them, the splits handed to the installer.
     *  Then an APK in three segments from a URL that ignores Range (200, the whole file) downloads whole too. */
    @Test
    public void splitApkAppWithObbsDownloadsAndOpensForInstall() throws Exception {
        MainActivity activity = start();
        tap(activity, RACING);
        AppInfo info = waitStatus(RACING, DownloadStatus.DONE);
        File dir = new File(info.getFilePath());
        // This layout writes to a folder obbDir/xapk/<package>, not to a single .xapk file.
        assertEquals(new File(activity.getObbDir(), "xapk/" + RACING), dir);
        assertRacingFiles(info);
        // manifest.json holds exactly the record's manifest string, read as UTF-8.
        assertEquals(info.getManifest(), new String(Files.readAllBytes(new File(dir, "manifest.json").toPath()), StandardCharsets.UTF_8));

        AppHost.waitFor("split install", () -> HostAppHelper.contains(RACING));
        // Assumes the racing app's session is the first one the installer lists.
        assertEquals(RACING, activity.getPackageManager().getPackageInstaller().getAllSessions().get(0).getAppPackageName());
        boolean opened = false;
        // Any action_open_game broadcast counts; the |= keeps opened true once one is seen.
        for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            opened |= "action_open_game".equals(intent.getAction());
        }
        assertTrue(opened);

        String notes = "com.example.notes";
        // For this URL the server sends 200 and the whole file even to ranged requests, so the
        // segmented download must not repeat or shift bytes.
        AppHost.server.ignoringRange.add(AppHost.server.baseUrl() + "files/" + notes + "/" + notes + ".apk");
        tap(activity, notes);
        assertServedFiles(new File(waitStatus(notes, DownloadStatus.DONE).getFilePath()), notes, notes + ".apk");
    }
}
