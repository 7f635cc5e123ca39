/*
 * Starts MainActivity with consent against the test server, waits for Home to list more than one
 * app, prints the visible texts and writes a screenshot. It then steps the main looper a second at
 * a time until a statistics post to /daBehaveCount.php arrives, and checks the first post's data
 * field. A second test sends a new intent with jump_index 1 and checks that the pager moved to
 * page 1.
 */
package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellano.gt.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J1, J2, J5, J21: the app's start. Also the README's start command: it prints the texts on screen and writes a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainShellTest {
    @BeforeClass
    public static void server() throws Exception {
        // Once per class, before either test; both rely on the server.
        AppHost.startServer();
    }

    @Test
    public void startShowsHomeFilledFromTheServer() throws Exception {
        MainActivity activity = AppHost.startMain(true).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is filled from the server asynchronously, so the test waits for at least two
        // items.
        AppHost.waitFor("home list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Gathered from the decor view, so the text of every view in the window counts.
        List<String> texts = AppHost.texts(activity.getWindow().getDecorView());
        File png = AppHost.screenshot(activity, "main.png");
        System.out.println("Texts on screen: " + texts);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(texts.toString(), texts.contains("Puzzle Garden"));

        // J21 from the start: consent starts the statistics SDK; basic info and the stored "open app"
        // event reach the stand-in on the check period
        AppHost.waitFor("statistics upload", () -> {
            // Each poll moves the main looper's clock one second, so periodic work in the app
            // comes due within the test.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return AppHost.server.statsPosts.stream().anyMatch(p -> p.path().equals("/daBehaveCount.php"));
        });
        // Only the start of the first recorded post's data field is compared.
        assertTrue(AppHost.server.statsPosts.get(0).fields().get("data").startsWith("19||"));
    }

    @Test
    public void notificationTapOpensTheDownloadCenterTab() {
        ActivityController<MainActivity> main = AppHost.startMain(true);
        // a progress notification's tap reaches the running singleTask activity as a new intent
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jump_index", 1));
        AppHost.idle();
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
