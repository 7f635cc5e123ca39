/*
 * Declares an update-app row built from three included bindings, a completed-download row, a
 * download row and a new-update row, plus three bindable variables: a DownloadClickHandler, an
 * AppInfo and a badge count.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public abstract class ItemUpdateAppBinding extends ViewDataBinding {
  @NonNull
  public final ItemDownloadCompletedBinding downloadCompletedBinding;

  @NonNull
  public final ItemDownloadBinding downloadBinding;

  @NonNull
  public final ItemUpdateNewBinding updateNewBinding;

  @Bindable
  protected DownloadClickHandler mDownloadInfo;

  @Bindable
  protected AppInfo mAppInfo;

  @Bindable
  protected Integer mBadgeCount;

  protected ItemUpdateAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemDownloadCompletedBinding downloadCompletedBinding, ItemDownloadBinding downloadBinding,
      ItemUpdateNewBinding updateNewBinding) {
    // The count 3 reserves one observed field for each included binding, and setContainedBinding
    // registers this binding as the container of each child.
    super(_bindingComponent, _root, 3);
    this.downloadCompletedBinding = downloadCompletedBinding;
    setContainedBinding(this.downloadCompletedBinding);
    this.downloadBinding = downloadBinding;
    setContainedBinding(this.downloadBinding);
    this.updateNewBinding = updateNewBinding;
    setContainedBinding(this.updateNewBinding);
  }

  public abstract void setDownloadInfo(@Nullable DownloadClickHandler downloadInfo);

  public abstract void setAppInfo(@Nullable AppInfo appInfo);
}
