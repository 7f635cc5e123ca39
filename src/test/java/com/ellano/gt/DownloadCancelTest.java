/*
 * Starts a download that cannot finish, cancels it through the row's X and the confirm dialog, and
 * checks that the app drops it: status IDLE, the folder gone, queryExtMap empty for the package
 * and no downloaded bytes left.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;

import com.ellano.gt.c.download.DownloadDbHelper;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class DownloadCancelTest extends DownloadJobs {
    /**
     * J11: the row's X and the dialog's confirm stop a running download (its main OBB's URL drops
     * every request, so it cannot finish first) and remove its records and files.
     */
    @Test
    public void cancelRemovesRowsAndFiles() throws Exception {
        // The failing main OBB keeps the download from reaching DONE before the cancel lands.
        AppHost.server.failing.add(AppHost.server.baseUrl() + "files/" + RACING + "/main.520." + RACING + ".obb");
        MainActivity activity = start();
        tap(activity, RACING);
        // Some bytes written in DOING or WAIT shows that a task is under way before the cancel is
        // tried.
        AppHost.waitFor("progress", () -> app(RACING) != null && app(RACING).getDownloadLength() > 0
                && (app(RACING).getStatus() == DownloadStatus.DOING || app(RACING).getStatus() == DownloadStatus.WAIT));
        // Captured before the cancel so the later check can test that this exact folder was
        // removed.
        File dir = new File(app(RACING).getFilePath());
        row(activity, RACING).downloadBinding.cancelButton.performClick();
        // The X shows a dialog; the latest dialog's confirm button is clicked to go through with
        // the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // All three results are awaited in one condition because they settle asynchronously.
        AppHost.waitFor("cancelled", () -> app(RACING).getStatus() == DownloadStatus.IDLE && !dir.exists()
                && DownloadDbHelper.getInstance(activity).queryExtMap(RACING).isEmpty());
        assertEquals(0, app(RACING).getDownloadLength());
    }
}
