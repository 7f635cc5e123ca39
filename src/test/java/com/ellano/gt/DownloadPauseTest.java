package com.ellano.gt;

import static org.junit.Assert.assertTrue;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;

public class DownloadPauseTest extends DownloadJobs {
    /** J10: the row's button pauses a running download; tapped again it resumes to the same files. */
    @Test
    public void pausedDownloadResumesToTheSameFiles() throws Exception {
        MainActivity activity = start();
        tap(activity, RACING);
        AppHost.waitFor("progress", () -> app(RACING) != null && app(RACING).getDownloadLength() > 0
                && app(RACING).getStatus() == DownloadStatus.DOING);
        tap(activity, RACING);
        AppInfo paused = waitStatus(RACING, DownloadStatus.PAUSED);
        assertTrue(paused.getDownloadLength() < paused.getTotalSize());

        tap(activity, RACING);
        assertRacingFiles(waitStatus(RACING, DownloadStatus.DONE));
    }
}
