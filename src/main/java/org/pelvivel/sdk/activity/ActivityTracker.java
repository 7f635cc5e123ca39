/*
 * Tracks activities in static state shared by the whole process: a stack that callers add to and
 * remove from, plus a soft reference to whichever activity was last set as current. INSTANCE holds
 * no state of its own. Every method ignores null arguments.
 */
package org.pelvivel.sdk.activity;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.Stack;

public final class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    private static Stack<Activity> activities = new Stack<>();
    /**
     * Being soft, the reference can be cleared by the garbage collector, so getCurrentActivity
     * returns null before any set call or after clearing.
     */
    private static SoftReference<Activity> currentActivityRef = new SoftReference<>(null);

    private ActivityTracker() {
    }

    public static Activity getCurrentActivity() {
        return currentActivityRef.get();
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }

    }

    public static void setCurrentActivity(Activity activity) {
        if (activity != null) {
            // A null argument leaves the previous current activity in place.
            currentActivityRef = new SoftReference<>(activity);
        }

    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops only the first equal entry, so an activity added twice
            // needs two removals.
            activities.remove(activity);
        }

    }


}
