/*
 * Makes every request to one app's APK URL fail, then waits for the download to reach DONE with
 * the served bytes anyway, moving the clock forward so the retries' back-off delays can pass.
 */
package com.ellano.gt;

import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;

import java.io.File;

public class DownloadBackupUrlTest extends DownloadJobs {
    /** J12: a URL whose every request drops is retried with back-off, then the backup URL finishes the file. */
    @Test
    public void failingUrlFallsOverToTheBackupUrl() throws Exception {
        String pkg = "com.example.puzzle";
        // The key is the full URL: the server's base URL, then files/, the package folder and the
        // APK name.
        AppHost.server.failing.add(AppHost.server.baseUrl() + "files/" + pkg + "/" + pkg + ".apk");
        MainActivity activity = start();
        tap(activity, pkg);
        // Uses waitAdvancing rather than AppHost.waitFor, because the back-off delays only run out
        // when the looper clock moves.
        waitAdvancing(pkg + " DONE", () -> app(pkg) != null && app(pkg).getStatus() == DownloadStatus.DONE);
        assertServedFiles(new File(app(pkg).getFilePath()), pkg, pkg + ".apk");
    }
}
