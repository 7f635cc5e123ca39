/*
 * Binds a download-list row whose root FrameLayout includes a download row and a
 * completed-download row, and forwards a click handler and an AppInfo to both of them. The setters
 * set a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock, pushes only the changed variables into the children, and runs the children's own
 * bindings. Change notices from the children set their own bits, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner all reach down to both children.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public class ItemDownloadListBindingImpl extends ItemDownloadListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three binding slots: slot 0 is the root, and the include at root index 0 puts
        // item_download in slot 1 and item_download_completed in slot 2, matching the casts in the
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_download", "item_download_completed"},
            new int[] {1, 2},
            new int[] {com.ellano.gt.R.layout.item_download,
                com.ellano.gt.R.layout.item_download_completed});
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemDownloadListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDownloadListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves one observed field for each included child, which onFieldChange
        // numbers 0 for completedItem and 1 for downloadItem.
        super(bindingComponent, root, 2
            , (com.ellano.gt.databinding.ItemDownloadCompletedBinding) bindings[2]
            , (com.ellano.gt.databinding.ItemDownloadBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones start value of mDirtyFlags is
        // replaced by the single invalidate-all bit before the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs: bit 0x10 alone lies inside both masks 0x18 and
                // 0x14, so the next pass pushes both variables.
                mDirtyFlags = 0x10L;
        }
        downloadItem.invalidateAll();
        completedItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (downloadItem.hasPendingBindings()) {
            return true;
        }
        if (completedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 selects the handler and id 2 the AppInfo; any other id returns false, and a value
        // of the wrong type fails the cast.
        if (7 == variableId) {
            setHandler((DownloadClickHandler) variable);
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
    public final void setHandler(@Nullable DownloadClickHandler Handler) {
        this.mhandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable AppInfo AppInfo) {
        this.mappInfo = AppInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        downloadItem.setLifecycleOwner(lifecycleOwner);
        completedItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 from either child sets a bit and returns true; every other notice is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeCompletedItem(fieldId);
            case 1 :
                return onChangeDownloadItem(fieldId);
        }
        return false;
    }
    private boolean onChangeCompletedItem(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadItem(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        // A setter that runs after the flags were taken sets a fresh bit, so its value is bound
        // again on the next pass.
        DownloadClickHandler handler = mhandler;
        com.ellano.gt.db.entity.AppInfo appInfo = mappInfo;

        // Example: after only setAppInfo the flags are 0x8; 0x8 & 0x18 is nonzero, so both
        // children get appInfo, while 0x8 & 0x14 is zero and the handler is not pushed again.
        if ((dirtyFlags & 0x18L) != 0) {
            completedItem.setAppInfo(appInfo);
            downloadItem.setAppInfo(appInfo);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            completedItem.setHandler(handler);
            downloadItem.setHandler(handler);
        }
        // The children run on every pass, even when only a child's own bit, 0x1 or 0x2, was set
        // and nothing was forwarded.
        executeBindingsOn(downloadItem);
        executeBindingsOn(completedItem);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): completedItem
        flag 1 (0x2L): downloadItem
        flag 2 (0x4L): handler
        flag 3 (0x8L): appInfo
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
