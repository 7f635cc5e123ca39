package com.ellano.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DownloadStoreTest extends DownloadJobs {
    /** J14: a GMS app's button opens the store's page; a discounted app with no store answering shows DependGmsDialog. */
    @Test
    public void gmsAndDiscountAppsGoToTheStore() throws Exception {
        MainActivity activity = start();
        tap(activity, "com.example.chess");
        // String.valueOf turns a null data Uri into "null", so the check fails as a mismatch
        // rather than a NullPointerException.
        assertEquals("market://details?id=com.example.chess", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));

        // checkActivities(true) makes Robolectric throw for intents that no activity resolves, so
        // the store intent for the runner app finds no store.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, "com.example.runner");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DependGmsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
