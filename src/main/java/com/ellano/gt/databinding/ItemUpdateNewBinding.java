/*
 * Declares a new-update row with an action button, an icon, and developer, old-price and name
 * texts, plus a DownloadClickHandler and an AppInfo as bindable variables. The update-app row
 * forwards its own handler and AppInfo into these two setters.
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

public abstract class ItemUpdateNewBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView developerText;

  @NonNull
  public final TextView priceOldText;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected DownloadClickHandler mDownloadInfo;

  @Bindable
  protected AppInfo mAppInfo;

  protected ItemUpdateNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ImageView iconView, TextView developerText, TextView priceOldText,
      TextView nameText) {
    // The five views are supplied by a subclass constructor and stay fixed for the life of the
    // binding.
    super(_bindingComponent, _root, 0);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.developerText = developerText;
    this.priceOldText = priceOldText;
    this.nameText = nameText;
  }

  public abstract void setDownloadInfo(@Nullable DownloadClickHandler downloadInfo);

  public abstract void setAppInfo(@Nullable AppInfo appInfo);
}
