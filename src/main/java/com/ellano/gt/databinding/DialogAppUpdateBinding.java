/*
 * Base class for the app update dialog binding, holding the title, content, cancel, confirm and
 * update views, plus a progress container and a progress bar. It declares setters for two bound
 * variables, the version info and a download progress controller, which a subclass implements.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.bean.VersionInfo;
import com.ellano.gt.progress.DownloadProgressController;
import com.ellano.gt.weiget.TextProgressBar;

public abstract class DialogAppUpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView updateButton;

  /**
   * The progress container and the progress bar are private, so outside code cannot reach them
   * through this binding.
   */
  @NonNull
  private LinearLayout progressContainer;

  @NonNull
  private TextProgressBar downloadProgressBar;

  /**
   * The download progress controller, set through setUpdateHandler; it may be null.
   */
  @Bindable
  protected DownloadProgressController updateHandler;

  @Bindable
  protected VersionInfo versionInfo;

  /**
   * The parameter order differs from the field order, with the progress container second, so
   * callers must follow this order and not the order of the fields.
   */
  protected DialogAppUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout progressContainer, TextView contentText, TextView cancelButton,
      TextView confirmButton, TextView updateButton, TextProgressBar downloadProgressBar) {
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.progressContainer = progressContainer;
    this.contentText = contentText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.updateButton = updateButton;
    this.downloadProgressBar = downloadProgressBar;
  }

  public abstract void setUpdateHandler(@Nullable DownloadProgressController updateHandler);

  public abstract void setVersionInfo(@Nullable VersionInfo versionInfo);
}
