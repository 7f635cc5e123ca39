/*
 * Shared plumbing for Robolectric tests. startServer brings up a StubServer and writes its address
 * into the system properties the app reads for its API, backup-domain and statistics endpoints;
 * startMain launches MainActivity and can accept the privacy dialog; waitFor, texts and screenshot
 * let tests poll, read and capture the UI. The server has to be started before any activity,
 * because the properties are set only there. server stays in a static field so tests can inspect
 * its requests or mark URLs as failing.
 */
package com.ellano.gt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ellano.gt.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Test helper: the stand-in server with the app's settings pointed at it, and the app run from its start. */
public final class AppHost {
    public static StubServer server;

    private AppHost() {
    }

    /** Starts the stand-in server and points the app's API, backup-domain and statistics settings at it. */
    public static StubServer startServer() throws Exception {
        // The base URL is read after the server exists, so every property follows the address it
        // actually got; each path is appended to it directly.
        server = new StubServer(0);
        String base = server.baseUrl();
        System.setProperty("gt.api.base", base);
        System.setProperty("gt.api.backupDomain", base + "backup/domain/v1");
        System.setProperty("gt.api.backupService", base + "dm.json");
        System.setProperty("stats.behaveUrl", base + "behavestatis");
        System.setProperty("stats.behaveNewUrl", base + "behavestatis");
        System.setProperty("stats.basicDataUrl", base + "userdata");
        System.setProperty("stats.advCtrlInfoUrl", base + "stctrl.php");
        System.setProperty("stats.ctrlUrl", base + "getctrl.php");
        return server;
    }

    /** Starts MainActivity as the launcher does; with agree, taps the privacy dialog's agree button. */
    public static ActivityController<MainActivity> startMain(boolean agree) {
        // setup drives create, start, resume and visible; the idle after it runs posted work such
        // as showing the privacy dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        if (agree) {
            FragmentActivity activity = controller.get();
            View agreeButton = dialogView(activity, R.id.tv_agree);
            agreeButton.performClick();
            idle();
        }
        return controller;
    }

    /** A view of the privacy dialog (a DialogFragment of the activity). */
    public static View dialogView(FragmentActivity activity, int id) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("checkPrivacyAndShowDialog");
        // Precondition: a dialog with this tag is showing; otherwise the lookup yields null and
        // this line throws.
        return dialog.getDialog().findViewById(id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and waits (up to 30 s) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline: each pass idles the looper and sleeps 20 ms, so roughly 1500 passes
        // fit into 30 s, and background threads get time to finish between passes.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A non-visible view hides its whole subtree, so INVISIBLE and GONE branches add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are collected; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the activity's window into target/screenshots/name. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the test's working directory.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
