/*
 * onCreate stores the instance and registers it for lifecycle callbacks, so getInstance returns
 * null before then. The tracker adds an activity when it is created and removes it when it is
 * destroyed. It marks an activity current when created and again when resumed; the other callbacks
 * change nothing.
 */
package org.pelvivel.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.pelvivel.sdk.activity.ActivityTracker;

/**
 * Application base: keeps the running instance and feeds ActivityTracker with the activities'
 * lifecycle.
 */
public class BaseApp extends Application implements Application.ActivityLifecycleCallbacks {
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityTracker.addActivity(activity);
        // Marked current on create too, so it counts as current before its first resume.
        ActivityTracker.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Returning to an earlier activity makes it current again.
        ActivityTracker.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityTracker.removeActivity(activity);
    }
}
