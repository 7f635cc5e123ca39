/*
 * Seeds write-to-local type 1 records with empty files at obbDir/xapk/<package>.xapk, then
 * downloads them and checks that each download ends as a zip at the recorded path. Every listed
 * entry's stored CRC and bytes must equal the served file, and manifest.json must hold the
 * record's manifest. The second app's APK comes from a URL that ignores Range, so segmented
 * writing into the zip is covered too.
 */
package com.ellano.gt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellano.gt.cache.AppInfoManager;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.support.HostAppHelper;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadZipLayoutTest extends DownloadJobs {
    /** J9, J13 layout 1: records kept from before the layout column download into one stored zip each,
     *  a one-byte patch OBB too, and an APK in three segments from a URL that ignores Range (200, the whole file). */
    @Test
    public void layoutOneDownloadIsAZipWithMatchingCrcs() throws Exception {
        String pkg = "com.example.tower", notes = "com.example.notes";
        // The records are saved before start(), so the app finds them as existing downloads when
        // it launches.
        File xapk = legacy(pkg, "Tower Defense");
        File notesXapk = legacy(notes, "Quick Notes");
        AppHost.server.ignoringRange.add(AppHost.server.baseUrl() + "files/" + notes + "/" + notes + ".apk");

        MainActivity activity = start();
        tap(activity, pkg);
        AppInfo info = waitStatus(pkg, DownloadStatus.DONE);
        // The download keeps the record's own path rather than choosing a new one.
        assertEquals(xapk.getPath(), info.getFilePath());
        try (ZipFile zip = new ZipFile(xapk)) {
            assertEntries(zip, pkg, pkg + ".apk", "main.190." + pkg + ".obb", "patch.190." + pkg + ".obb", "icon.png");
            try (InputStream in = zip.getInputStream(zip.getEntry("manifest.json"))) {
                assertEquals(info.getManifest(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        AppHost.waitFor("install", () -> HostAppHelper.contains(pkg));

        tap(activity, notes);
        waitStatus(notes, DownloadStatus.DONE);
        try (ZipFile zip = new ZipFile(notesXapk)) {
            assertEntries(zip, notes, notes + ".apk");
        }
    }

    /** An empty xapk and a download record for it, as kept from before the layout column. */
    private static File legacy(String pkg, String name) throws Exception {
        // Same parent folder as the split layout, but a single file named after the package with
        // .xapk.
        File xapk = new File(RuntimeEnvironment.getApplication().getObbDir(), "xapk/" + pkg + ".xapk");
        xapk.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so a file left over from
        // elsewhere fails here.
        assertTrue(xapk.createNewFile());
        AppInfo legacy = new AppInfo(pkg);
        legacy.setName(name);
        legacy.setIcon(AppHost.server.baseUrl() + "files/" + pkg + "/icon.png");
        // Layout 1, the single-zip layout this test checks.
        legacy.setWriteToLocalType(1);
        legacy.setFilePath(xapk.getPath());
        // Saved on its own thread and joined, because the database refuses work on the main
        // thread, as onIo in StartupTest notes.
        Thread save = new Thread(() -> AppInfoManager.Companion.getInstance().saveAppInfo(legacy));
        save.start();
        save.join();
        return xapk;
    }

    private static void assertEntries(ZipFile zip, String pkg, String... names) throws Exception {
        for (String name : names) {
            // getEntry returns null for an absent name, so a missing entry fails with a
            // NullPointerException at getCrc.
            ZipEntry entry = zip.getEntry(name);
            CRC32 crc = new CRC32();
            crc.update(served(pkg, name));
            // The CRC stored in the zip's header must equal one computed over the served bytes,
            // which checks the recorded metadata as well as the data.
            assertEquals(name, crc.getValue(), entry.getCrc());
            try (InputStream in = zip.getInputStream(entry)) {
                assertArrayEquals(name, served(pkg, name), in.readAllBytes());
            }
        }
    }
}
