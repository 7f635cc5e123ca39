package com.ellano.gt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.service.DownloadService;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DownloadPauseTest extends DownloadJobs {
    /**
     * J10: the row's button pauses a running download; a tap on the paused notification resumes it
     * to the same files. The main OBB's URL drops every request until then, so the pause comes first.
     */
    @Test
    public void pausedDownloadResumesToTheSameFiles() throws Exception {
        String obb = AppHost.server.baseUrl() + "files/" + RACING + "/main.520." + RACING + ".obb";
        AppHost.server.failing.add(obb);
        ActivityController<MainActivity> controller = startController();
        MainActivity activity = controller.get();
        tap(activity, RACING);
        AppHost.waitFor("progress", () -> app(RACING) != null && app(RACING).getDownloadLength() > 0
                && (app(RACING).getStatus() == DownloadStatus.DOING || app(RACING).getStatus() == DownloadStatus.WAIT));
        tap(activity, RACING);
        AppInfo paused = waitStatus(RACING, DownloadStatus.PAUSED);
        assertTrue(paused.getDownloadLength() < paused.getTotalSize());

        AppHost.server.failing.remove(obb);
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Application app = activity.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor("paused notification", () -> {
            Notification shown = shadowOf(notifications).getNotification(RACING.hashCode());
            return shown != null && shadowOf(shown.contentIntent).getSavedIntent().getBooleanExtra("is_paused", false);
        });
        controller.newIntent(shadowOf(shadowOf(notifications).getNotification(RACING.hashCode()).contentIntent).getSavedIntent());
        assertRacingFiles(waitStatus(RACING, DownloadStatus.DONE));
    }
}
