/*
 * Abstract base for a list item that combines two included bindings, a download row and an app
 * list row. It has bindable slots for a DownloadClickHandler, an AppInfo and a nullable Integer
 * position, whose setters subclasses implement.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public abstract class ItemAppBinding extends ViewDataBinding {

  @NonNull
  public final ItemDownloadBinding downloadBinding;

  @NonNull
  public final ItemAppListBinding appListBinding;

  @Bindable
  protected DownloadClickHandler actions;

  @Bindable
  protected AppInfo appInfo;

  @Bindable
  protected Integer position;

  protected ItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemDownloadBinding downloadBinding, ItemAppListBinding appListBinding) {
    // Reserves 2 local observable fields. Both included bindings are registered with
    // setContainedBinding so this binding is recorded as their container.
    super(_bindingComponent, _root, 2);
    this.downloadBinding = downloadBinding;
    setContainedBinding(this.downloadBinding);
    this.appListBinding = appListBinding;
    setContainedBinding(this.appListBinding);
  }

  public abstract void setActions(@Nullable DownloadClickHandler actions);

  public abstract void setAppInfo(@Nullable AppInfo appInfo);

  public abstract void setPosition(@Nullable Integer position);
}
