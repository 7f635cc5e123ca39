/*
 * Binds an update-app row whose root FrameLayout includes a new-update row, a download row and a
 * completed-download row, and forwards a DownloadClickHandler and an AppInfo to all three. The
 * setters set a dirty bit and request a rebind. executeBindings takes and clears the bits under
 * the lock, forwards only the changed variables, and runs the three children in a fixed order.
 * Change notices from the children set bits 0x1 to 0x4, and invalidateAll, hasPendingBindings and
 * setLifecycleOwner reach every child.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public class ItemUpdateAppBindingImpl extends ItemUpdateAppBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four slots: 0 is the root, and the include at root index 0 puts item_update_new in slot 1,
    // item_download in slot 2 and item_download_completed in slot 3, matching the casts.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[] {"item_update_new", "item_download", "item_download_completed"},
        new int[] {1, 2, 3},
        new int[] {com.ellano.gt.R.layout.item_update_new,
            com.ellano.gt.R.layout.item_download, com.ellano.gt.R.layout.item_download_completed});
    sViewsWithIds = null;
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ItemUpdateAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemUpdateAppBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (com.ellano.gt.databinding.ItemDownloadCompletedBinding) bindings[3]
        , (com.ellano.gt.databinding.ItemDownloadBinding) bindings[2]
        , (com.ellano.gt.databinding.ItemUpdateNewBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // This runs after the field initializer, so the all-ones start value becomes only bit 0x40,
    // which lies in both forwarding masks 0x50 and 0x60.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x40L;
    }
    updateNewBinding.invalidateAll();
    downloadBinding.invalidateAll();
    downloadCompletedBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (updateNewBinding.hasPendingBindings()) {
      return true;
    }
    if (downloadBinding.hasPendingBindings()) {
      return true;
    }
    if (downloadCompletedBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 4, 7 and 2 are the badge count, the download handler and the AppInfo; any other id
    // returns false.
    if (4 == variableId) {
      this.mBadgeCount = (java.lang.Integer) variable;
    }
    else if (7 == variableId) {
      setDownloadInfo((com.ellano.gt.DownloadClickHandler) variable);
    }
    else if (2 == variableId) {
      setAppInfo((com.ellano.gt.db.entity.AppInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setDownloadInfo(@Nullable DownloadClickHandler DownloadInfo) {
    this.mDownloadInfo = DownloadInfo;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public final void setAppInfo(@Nullable AppInfo AppInfo) {
    this.mAppInfo = AppInfo;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    updateNewBinding.setLifecycleOwner(lifecycleOwner);
    downloadBinding.setLifecycleOwner(lifecycleOwner);
    downloadCompletedBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local fields 0, 1 and 2 are the completed, download and new-update children; only fieldId 0
    // sets a bit and returns true.
    switch (localFieldId) {
      case 0 :
        return onChangeDownloadCompletedBinding(fieldId);
      case 1 :
        return onChangeDownloadBinding(fieldId);
      case 2 :
        return onChangeUpdateNewBinding(fieldId);
    }
    return false;
  }
  private boolean onChangeDownloadCompletedBinding(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDownloadBinding(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUpdateNewBinding(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DownloadClickHandler downloadInfo = mDownloadInfo;
    com.ellano.gt.db.entity.AppInfo appInfo = mAppInfo;

    // Example: setDownloadInfo alone leaves 0x10; 0x10 & 0x50 is nonzero, so the handler reaches
    // all three children, while 0x10 & 0x60 is zero and the AppInfo is not pushed.
    if ((dirtyFlags & 0x50L) != 0) {
      // The same handler goes to the new-update child through setDownloadInfo and to the other two
      // children through setHandler.
      downloadCompletedBinding.setHandler(downloadInfo);
      downloadBinding.setHandler(downloadInfo);
      updateNewBinding.setDownloadInfo(downloadInfo);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      downloadCompletedBinding.setAppInfo(appInfo);
      downloadBinding.setAppInfo(appInfo);
      updateNewBinding.setAppInfo(appInfo);
    }
    // The children run on every pass, even when only a child's own bit from 0x1 to 0x4 was set and
    // nothing was forwarded.
    executeBindingsOn(updateNewBinding);
    executeBindingsOn(downloadBinding);
    executeBindingsOn(downloadCompletedBinding);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): downloadCompletedBinding
        flag 1 (0x2L): downloadBinding
        flag 2 (0x4L): updateNewBinding
        flag 4 (0x10L): downloadInfo
        flag 5 (0x20L): appInfo
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
