/*
 * Holds the views of a finished-download row, with its bindable app info and click handler. The
 * views arrive already resolved from the layout, and the implementation supplies the two setters.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.weiget.AutoFontSizeTextView;

public abstract class ItemDownloadCompletedBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final AutoFontSizeTextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView statusText;

  /**
   * The divider is typed as a plain View, so widget-specific calls on it need a cast.
   */
  @NonNull
  public final View dividerView;

  @Bindable
  protected AppInfo mappInfo;

  @Bindable
  protected DownloadClickHandler mhandler;

  protected ItemDownloadCompletedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button actionButton, ImageView cancelButton, ImageView iconView,
      AutoFontSizeTextView nameText, TextView sizeText, TextView statusText, View dividerView) {
    // Registers no observed local fields with the superclass.
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.iconView = iconView;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.statusText = statusText;
    this.dividerView = dividerView;
  }

  public abstract void setAppInfo(@Nullable AppInfo appInfo);

  public abstract void setHandler(@Nullable DownloadClickHandler handler);
}
