/*
 * Builds an Android Notification from values set through chained setters; build hands off to
 * buildNotification. On API 26 or higher, when the app also targets 26 or higher, it creates a
 * channel whose id and name are the last segment of the package name, then builds with that
 * channel. Otherwise it uses the older builder without a channel. Any exception ends in a null
 * return. The finished notification is auto-cancelled when tapped.
 */
package com.ellano.gt.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import org.pelvivel.sdk.tools.DrawableUtils;

public final class NotificationBuilder {

  private PendingIntent contentIntent;
  private Bitmap largeIcon;
  private String iconName;
  private String title;
  private String content;
  /**
   * -1 means unset; the first build on API 26+ replaces it with IMPORTANCE_LOW, and the field
   * keeps that value afterwards.
   */
  private int importance = -1;
  /**
   * -3 means unset: the older path then uses priority 0, and only the value 2 raises the channel
   * to IMPORTANCE_HIGH.
   */
  private int priority = -3;
  private int progress;
  private int progressMax;
  private boolean indeterminate;


  public final Notification build(Context context) {
    // Each call runs channel creation again and builds a new Notification from the current field
    // values.
    return buildNotification(context);
  }

  /**
   * A max of 0 leaves the notification without a progress bar.
   */
  public final NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
    this.progressMax = max;
    this.progress = progress;
    this.indeterminate = indeterminate;
    return this;
  }

  public final NotificationBuilder setContentIntent(PendingIntent contentIntent) {
    this.contentIntent = contentIntent;
    return this;
  }

  public final NotificationBuilder setLargeIcon(Bitmap largeIcon) {
    this.largeIcon = largeIcon;
    return this;
  }

  public final NotificationBuilder setIconName(String iconName) {
    this.iconName = iconName;
    return this;
  }


  public final NotificationBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public final NotificationBuilder setContent(String content) {
    this.content = content;
    return this;
  }

  private Notification buildNotification(Context context) {
    Notification notification = null;

    try {
      NotificationChannel channel;
      // The channel path needs both the device and the app's target SDK at API 26 or higher.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
        // channel id and name are both the last segment of the package name
        String[] packageParts = context.getPackageName().split("\\.");
        // Example: the package "com.ellano.gt" gives the id and name "gt".
        String channelId = packageParts[packageParts.length - 1];
        String channelName = packageParts[packageParts.length - 1];
        if (this.importance == -1) {
          this.importance = NotificationManager.IMPORTANCE_LOW;
        }

        channel = new NotificationChannel(channelId, channelName, this.importance);
        channel.enableLights(true);
        // The channel is first created with the stored importance, which this step overrides to
        // HIGH when priority is 2.
        if (this.priority == 2) {
          channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        }

        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(channel);
      } else {
        channel = null;
      }

      context.getSystemService("notification");
      NotificationCompat.Builder builder;

      // channel is non-null only when the first branch above created one.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O && channel != null) {
        builder = new NotificationCompat.Builder(context, channel.getId()).setContentTitle(this.title);
        String model = Build.MODEL;
        new StringBuilder("createNotification mode").append(model);
        // When the model string lower-cases to exactly "mi 8" and the device runs API 28, the
        // notification gets high priority.
        if (!TextUtils.isEmpty(model) && model.toLowerCase().equals("mi 8") && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
          builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        builder.setContentText(this.content)
            .setSmallIcon(DrawableUtils.getDrawableId(context, !TextUtils.isEmpty(this.iconName) ? this.iconName : "icon"));
        if (this.contentIntent != null) {
          // The ticker, timestamp, large icon and tap intent are set only when a content intent
          // exists. The ticker is always the "app_name" string, and without a large icon the
          // "icon" drawable is decoded.
          builder.setTicker(TextUtils.isEmpty(null) ? DrawableUtils.getString(context, "app_name") : null)
              .setWhen(System.currentTimeMillis())
              .setLargeIcon(this.largeIcon == null
                  ? BitmapFactory.decodeResource(context.getResources(), DrawableUtils.getDrawableId(context, "icon"))
                  : this.largeIcon)
              .setContentIntent(this.contentIntent);
        }

        // On this path the progress bar does not depend on a content intent.
        if (this.progressMax != 0) {
          builder.setProgress(this.progressMax, this.progress, this.indeterminate);
        }
      } else {
        // This builder takes no channel, which matches the older path.
        builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(this.title).setContentText(this.content)
            .setSmallIcon(DrawableUtils.getDrawableId(context, !TextUtils.isEmpty(this.iconName) ? this.iconName : "icon"));
        if (this.contentIntent != null) {
          builder.setTicker(TextUtils.isEmpty(null) ? DrawableUtils.getString(context, "app_name") : null)
              .setWhen(System.currentTimeMillis())
              .setLargeIcon(this.largeIcon == null
                  ? BitmapFactory.decodeResource(context.getResources(), DrawableUtils.getDrawableId(context, "icon"))
                  : this.largeIcon)
              .setContentIntent(this.contentIntent)
              .setStyle(new NotificationCompat.BigTextStyle().bigText(this.content))
              .setPriority(this.priority == -3 ? 0 : this.priority);
          // On this path the progress bar is set only when a content intent exists.
          if (this.progressMax != 0) {
            builder.setProgress(this.progressMax, this.progress, this.indeterminate);
          }
        }
      }

      notification = builder.build();
      if (notification != null) {
        // Plain assignment replaces any flags the builder set with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
      }
    } catch (Exception e) {
      // After a failure, notification stays null, so callers must handle a null result.
      e.printStackTrace();
    }

    return notification;
  }
}
