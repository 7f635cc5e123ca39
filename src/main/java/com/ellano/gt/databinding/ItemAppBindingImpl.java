/*
 * Builds one app row that holds two child bindings, an app-list item and a download item, inside a
 * FrameLayout root. The three setters each store position, app info or click handler, set a dirty
 * bit and request a rebind. executeBindings then copies only the changed values into the children
 * and runs their pending bindings in the same pass. Dirty bits are read and cleared under the
 * instance lock. Child change notifications arrive through onFieldChange and only set bits, while
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach down into both children.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.R;
import com.ellano.gt.db.entity.AppInfo;

public class ItemAppBindingImpl extends ItemAppBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three binding slots: the root FrameLayout at 0, and at 1 and 2 the bindings of the two
        // included layouts named below. The includes are declared on the view at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"item_app_list", "item_download"},
            new int[] {1, 2},
            new int[] {R.layout.item_app_list,
                R.layout.item_download});
        // Beyond the root and the two includes, no views are looked up by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ItemAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, matching the two cases in onFieldChange: 0 is downloadBinding and 1 is
        // appListBinding.
        super(bindingComponent, root, 2
            , (ItemDownloadBinding) bindings[2]
            , (ItemAppListBinding) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts from a full invalidation, so the first pass pushes every variable into both
        // children even while the variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced. Nothing is lost,
                // because every mask in executeBindings includes this 0x20 bit.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, so their own views are fully rebound when
        // executeBindingsOn runs them.
        appListBinding.invalidateAll();
        downloadBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, even one set only by a child change. Otherwise the
            // answer comes from the children, the list item first.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appListBinding.hasPendingBindings()) {
            return true;
        }
        if (downloadBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // variable ids: 4 = index, 1 = appInfo, 7 = handler
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false and change nothing. A value of the wrong type for a known id
        // fails its cast with ClassCastException.
        if (4 == variableId) {
            setPosition((Integer) variable);
        }
        else if (1 == variableId) {
            setAppInfo((AppInfo) variable);
        }
        else if (7 == variableId) {
            setActions((DownloadClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPosition(@Nullable Integer index) {
        this.position = index;
        synchronized(this) {
            // Bit 0x4 matches only the 0x24 mask, so a new position reaches appListBinding alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable AppInfo appInfo) {
        this.appInfo = appInfo;
        synchronized(this) {
            // Bit 0x8 matches the 0x28 mask, which pushes the same AppInfo into both children.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public final void setActions(@Nullable DownloadClickHandler handler) {
        this.actions = handler;
        synchronized(this) {
            // Bit 0x10 matches the 0x30 mask, which pushes the handler into both children.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that both children observe with the same owner as this binding.
        appListBinding.setLifecycleOwner(lifecycleOwner);
        downloadBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadItem(fieldId);
            case 1 :
                return onChangeAppListItem(fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadItem(int fieldId) {
        // Only field id 0 sets the bit and returns true. Any other id returns false and is not
        // treated as a change here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAppListItem(int fieldId) {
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
            // Bits are taken and cleared in one locked step. A setter that runs during this pass
            // therefore leaves fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer index = position;
        AppInfo appInfo = this.appInfo;
        DownloadClickHandler handler = actions;
        // Each mask joins one variable bit with the invalidateAll bit 0x20. For example, after
        // setActions alone the flags are 0x10: that matches 0x30 but neither 0x28 nor 0x24, so
        // only the handler is forwarded.
        if ((dirtyFlags & 0x30L) != 0) {
            downloadBinding.setHandler(handler);
            appListBinding.setHandler(handler);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            downloadBinding.setAppInfo(appInfo);
            appListBinding.setAppInfo(appInfo);
        }
        // Only appListBinding takes index; the download layout has no index variable.
        if ((dirtyFlags & 0x24L) != 0) {
            appListBinding.setIndex(index);
        }
        // The children run after they receive their new values, so those values reach their views
        // in this pass. They run even when no bit here was set.
        executeBindingsOn(appListBinding);
        executeBindingsOn(downloadBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): downloadBinding
        flag 1 (0x2L): appListBinding
        flag 2 (0x4L): index
        flag 3 (0x8L): appInfo
        flag 4 (0x10L): handler
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
