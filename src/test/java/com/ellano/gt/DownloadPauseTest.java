/*
 * Pauses a download that cannot finish, then clicks a second app's download while the activity is
 * stopped and checks that Home redraws that row when the activity resumes. Next it lets the main
 * OBB through, hands the queued service starts to a DownloadService built by the test so its
 * notifications are posted, and waits for the racing app's paused notification. Sending that
 * notification's saved intent to the activity resumes the download, which must end DONE with the
 * served files.
 */
package com.ellano.gt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.service.DownloadService;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.pelvivel.sdk.mvvm.LiveDataBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadPauseTest extends DownloadJobs {
    /**
     * Second app, downloaded while RACING is paused and the activity is stopped.
     */
    private static final String WEATHER = "com.example.weather";

    /**
     * J10: the row's button pauses a running download; a tap on the paused notification resumes it
     * to the same files, though another app's download posted its notifications since. The main
     * OBB's URL drops every request until then, so the pause comes first. J5: the other app is done
     * while the activity is stopped, before Home's list observes it; its row is redrawn all the same.
     */
    @Test
    public void pausedDownloadResumesToTheSameFiles() throws Exception {
        String obb = AppHost.server.baseUrl() + "files/" + RACING + "/main.520." + RACING + ".obb";
        // Kept failing until after the pause, so the download cannot finish in between.
        AppHost.server.failing.add(obb);
        ActivityController<MainActivity> controller = startController();
        MainActivity activity = controller.get();
        tap(activity, RACING);
        AppHost.waitFor("progress", () -> app(RACING) != null && app(RACING).getDownloadLength() > 0
                && (app(RACING).getStatus() == DownloadStatus.DOING || app(RACING).getStatus() == DownloadStatus.WAIT));
        // While the download runs, the same row button pauses it.
        tap(activity, RACING);
        AppInfo paused = waitStatus(RACING, DownloadStatus.PAUSED);
        // Fewer bytes than the total shows that the pause stopped a partial download, not a
        // finished one.
        assertTrue(paused.getDownloadLength() < paused.getTotalSize());

        // The button is found while the activity runs; the click comes after stop().
        View download = row(activity, WEATHER).appListBinding.actionText;
        controller.pause().stop();
        download.performClick();
        // Reads the weather app's LiveDataBus channel directly, because the stopped Home has not
        // observed it yet.
        AppHost.waitFor("weather done on the bus", () -> {
            AppInfo posted = LiveDataBus.getInstance().<AppInfo>getLiveData("event_app_download_changed_" + WEATHER).getValue();
            return posted != null && posted.getStatus() == DownloadStatus.DONE;
        });
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Copy-on-write, so the observer can add to the list while the poll reads it without a
        // ConcurrentModificationException.
        List<Integer> redrawn = new CopyOnWriteArrayList<>();
        // Registered after the weather download ended, so any change seen here comes from the
        // resume.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                redrawn.add(positionStart);
            }
        });
        // On restart, Home has to catch up on the missed DONE and report a change at the weather
        // row's position.
        controller.start().resume();
        AppHost.waitFor("weather row redrawn", () -> redrawn.contains(position(list, WEATHER)));

        // From here on the main OBB downloads, so the resumed task can complete.
        AppHost.server.failing.remove(obb);
        // Robolectric only records started services, so the test builds the service and feeds it
        // each queued start intent, which runs its notification code.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        Application app = activity.getApplication();
        // getNextStartedService removes each intent it returns, so the loop ends when the queue is
        // empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 0);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitFor("paused notification", () -> {
            // Looked up by the package name's hashCode; the tap intent must be marked is_paused
            // and carry the package under pacakge_name.
            Notification shown = shadowOf(notifications).getNotification(RACING.hashCode());
            Intent tap = shown == null ? null : shadowOf(shown.contentIntent).getSavedIntent();
            return tap != null && tap.getBooleanExtra("is_paused", false) && RACING.equals(tap.getStringExtra("pacakge_name"));
        });
        // Sending the saved intent to the running activity acts as the notification tap and
        // resumes the download into the same folder.
        controller.newIntent(shadowOf(shadowOf(notifications).getNotification(RACING.hashCode()).contentIntent).getSavedIntent());
        assertRacingFiles(waitStatus(RACING, DownloadStatus.DONE));
    }
}
