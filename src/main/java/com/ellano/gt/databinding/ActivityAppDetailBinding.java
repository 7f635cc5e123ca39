/*
 * Base class for the app detail screen binding: it holds the laid-out views as fields and declares
 * setters for two bound variables, the app record and the click handler. A subclass finds the
 * views and passes them into the constructor in its fixed parameter order. It then implements the
 * setters so that each one stores its variable and schedules a rebind that refreshes the views.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.ui.detail.DetailClickHandler;

public abstract class ActivityAppDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout obbSizeLayout;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The label views are held privately, so outside code reaches only the public final views
   * through this binding.
   */
  @NonNull
  private TextView apkSizeLabel;

  @NonNull
  public final TextView apkSizeText;

  @NonNull
  private TextView currentVersionLabel;

  @NonNull
  public final TextView versionText;

  @NonNull
  private TextView developerLabel;

  @NonNull
  public final TextView developerText;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadingLabel;

  @NonNull
  private TextView obbSizeLabel;

  @NonNull
  public final TextView obbSizeText;

  @NonNull
  private TextView publisherLabel;

  @NonNull
  public final TextView publisherText;

  /**
   * The click handler; the subclass reads it at the moment of each click, so it may be null, in
   * which case clicks do nothing.
   */
  @Bindable
  protected DetailClickHandler detailHandler;

  /**
   * The app record whose fields fill the text, icon and rating views; when it is null the texts
   * are cleared and the rating drops to zero.
   */
  @Bindable
  protected AppInfo appInfo;

  /**
   * Arguments must arrive in exactly this order, since each one is assigned positionally to the
   * matching field.
   */
  protected ActivityAppDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button downloadButton, ImageView backButton, ImageView iconImage, LinearLayout obbSizeLayout,
      RatingBar ratingBar, TextView apkSizeLabel, TextView apkSizeText, TextView currentVersionLabel,
      TextView versionText, TextView developerLabel, TextView developerText,
      TextView downloadProgressText, TextView downloadingLabel, TextView obbSizeLabel,
      TextView obbSizeText, TextView publisherLabel, TextView publisherText) {
    super(_bindingComponent, _root, 0);
    this.downloadButton = downloadButton;
    this.backButton = backButton;
    this.iconImage = iconImage;
    this.obbSizeLayout = obbSizeLayout;
    this.ratingBar = ratingBar;
    this.apkSizeLabel = apkSizeLabel;
    this.apkSizeText = apkSizeText;
    this.currentVersionLabel = currentVersionLabel;
    this.versionText = versionText;
    this.developerLabel = developerLabel;
    this.developerText = developerText;
    this.downloadProgressText = downloadProgressText;
    this.downloadingLabel = downloadingLabel;
    this.obbSizeLabel = obbSizeLabel;
    this.obbSizeText = obbSizeText;
    this.publisherLabel = publisherLabel;
    this.publisherText = publisherText;
  }

  public abstract void setAppInfo(@Nullable AppInfo appInfo);

  public abstract void setDetailHandler(@Nullable DetailClickHandler detailHandler);
}
