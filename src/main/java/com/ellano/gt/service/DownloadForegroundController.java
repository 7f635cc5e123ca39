/*
 * Static helpers that send explicit commands to DownloadService to update or stop a foreground
 * download notification, plus a check of whether a notification id is active. Each command is an
 * Intent whose action is the app's package name plus a fixed suffix. It carries the notification
 * id and, for updates, the display fields, and is delivered with startService.
 */
package com.ellano.gt.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadForegroundController {
    private DownloadForegroundController() {
    }

    /**
     * The public byte-argument constructor only delegates to the private no-argument one and sets
     * no state.
     */
    public DownloadForegroundController(byte b) {
        this();
    }

    public static void stopForegroundNotification(Context context, int foregroundId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context.getPackageName() + "_action_stop_foreground");
        intent.setComponent(new ComponentName(context, DownloadService.class));
        intent.putExtra("key_foreground_id", foregroundId);
        // startService can throw, for example an IllegalStateException when background service
        // starts are refused on newer Android versions. The exception is printed and the call
        // returns without retrying.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("DownloadService/stopForegroundExternal:").append(e);
        }
    }

    public static void updateForegroundProgress(Context context, int foregroundId, String icon, String title, String content, int progress, boolean paused, String packageName, String iconPath) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(iconPath, "iconPah");

        Intent intent = new Intent(context.getPackageName() + "_action.updateProgress");
        intent.setComponent(new ComponentName(context, DownloadService.class));
        intent.putExtra("key_foreground_id", foregroundId);
        intent.putExtra("key_foreground_icon", icon);
        intent.putExtra("key_foreground_title", title);
        intent.putExtra("key_foreground_content", content);
        intent.putExtra("key_foreground_progress", progress);
        intent.putExtra("key_is_paused", paused);
        intent.putExtra("key_package_name", packageName);
        intent.putExtra("key_icon_path", iconPath);

        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("DownloadService/updateForegroundProgress:").append(e);
        }
    }

    /**
     * DownloadService keeps foreground ids as strings, so id 7 is looked up as "7".
     */
    public static boolean isForegroundActive(int foregroundId) {
        return DownloadService.Companion.getForegroundIds().contains(String.valueOf(foregroundId));
    }
}
