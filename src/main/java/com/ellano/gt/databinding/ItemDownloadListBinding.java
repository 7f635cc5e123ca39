/*
 * Holds a download list row made of two child bindings, one for a finished download and one for an
 * active one, plus bindable app info and handler for the implementation to pass down.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public abstract class ItemDownloadListBinding extends ViewDataBinding {
  @NonNull
  public final ItemDownloadCompletedBinding completedItem;

  @NonNull
  public final ItemDownloadBinding downloadItem;

  @Bindable
  protected AppInfo mappInfo;

  @Bindable
  protected DownloadClickHandler mhandler;

  protected ItemDownloadListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemDownloadCompletedBinding completedItem, ItemDownloadBinding downloadItem) {
    // Reserves two observed local fields for the children. setContainedBinding marks each child as
    // contained by this binding, so rebinds a child requests go through this one.
    super(_bindingComponent, _root, 2);
    this.completedItem = completedItem;
    setContainedBinding(this.completedItem);
    this.downloadItem = downloadItem;
    setContainedBinding(this.downloadItem);
  }

  public abstract void setAppInfo(@Nullable AppInfo appInfo);

  public abstract void setHandler(@Nullable DownloadClickHandler handler);
}
