package com.ellano.gt.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.ellano.gt.db.entity.AppInfo;

public final class DetailLauncher {
    private DetailLauncher() {
    }

    /**
     * launch detail by package name
     * @param context context
     * @param pkg package
     * @param downloadSource download source
     */
    public static void startDetailByPackage(Context context, String pkg, int downloadSource) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(pkg, "pkg");
        Intent intent = new Intent(context, AppDetailActivity.class);
        // These extra keys form the contract with AppDetailActivity. Renaming one here needs the
        // same change where the activity reads it.
        intent.putExtra("pkg", pkg);
        intent.putExtra("downloadSource", downloadSource);
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
        context.startActivity(intent);
    }

    /**
     * start detail by app info
     * @param context context to start detail activity
     * @param app app info
     * @param downloadSource download source
     */
    public static void startDetail(Context context, AppInfo app, int downloadSource) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(app, "app");
        Intent intent = new Intent(context, AppDetailActivity.class);
        // The cast requires AppInfo to stay Parcelable for this launch path.
        intent.putExtra("app", (Parcelable)app);
        intent.putExtra("downloadSource", downloadSource);
        context.startActivity(intent);
    }
}
