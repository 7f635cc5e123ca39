/*
 * Holds the views of an app-list row and its bindable index, app info and click handler. The
 * constructor receives the views already resolved from the layout, and subclasses put the binding
 * logic behind the three abstract setters.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.weiget.AutoFontSizeTextView;

public abstract class ItemAppListBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView developerText;

  @NonNull
  public final AutoFontSizeTextView nameText;

  @NonNull
  public final TextView scoreText;

  /**
   * The implementation reads these three fields when binding views and again at the moment of a
   * click, so they must hold the latest values set.
   */
  @Bindable
  protected Integer mindex;

  @Bindable
  protected AppInfo mappInfo;

  @Bindable
  protected DownloadClickHandler mhandler;

  protected ItemAppListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText, ImageView iconView, RatingBar ratingBar, TextView developerText,
      AutoFontSizeTextView nameText, TextView scoreText) {
    // Registers no observed local fields with the superclass.
    super(_bindingComponent, _root, 0);
    this.actionText = actionText;
    this.iconView = iconView;
    this.ratingBar = ratingBar;
    this.developerText = developerText;
    this.nameText = nameText;
    this.scoreText = scoreText;
  }

  public abstract void setIndex(@Nullable Integer index);

  public abstract void setAppInfo(@Nullable AppInfo appInfo);

  public abstract void setHandler(@Nullable DownloadClickHandler handler);
}
