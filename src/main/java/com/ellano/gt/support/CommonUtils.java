/*
 * Static helpers; the two TypeConverter methods let Room store DownloadStatus as its ordinal int.
 */
package com.ellano.gt.support;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.room.TypeConverter;

import com.ellano.gt.download2.DownloadStatus;

import java.util.Collection;
import java.util.Map;

/**
 * The app's own small helpers: empty checks, dp/sp to px, a system property, a RecyclerView
 * setting and Room's converter for DownloadStatus.
 */
public final class CommonUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPx(float dp) {
        // Uses the system display metrics and returns unrounded float pixels.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float spToPx(float sp) {
        // scaledDensity includes the user's font scale, unlike density.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    /** Rows that only change their progress are redrawn in place, without the change animation. */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /** A system property, or "" when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection; get is static,
            // hence the null target.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    @TypeConverter
    public static DownloadStatus toDownloadStatus(int ordinal) {
        // Out-of-range ordinals throw ArrayIndexOutOfBoundsException, and reordering
        // DownloadStatus constants changes what stored numbers mean.
        return DownloadStatus.values()[ordinal];
    }

    @TypeConverter
    public static int toOrdinal(DownloadStatus status) {
        // Stores the enum position, not the name.
        return status.ordinal();
    }
}
