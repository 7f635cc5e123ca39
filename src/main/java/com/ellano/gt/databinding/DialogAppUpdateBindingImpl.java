/*
 * Binds the app-update dialog layout to a VersionInfo and a DownloadProgressController and turns
 * two clicks into controller calls. The constructor maps eight views, wraps ids 1 and 2 in
 * ItemClickListener objects and requests a full bind. The setters set dirty bits; executeBindings
 * reads and clears those bits under a lock and then updates only the views whose bits are set.
 * onItemClick reads the controller at click time, so the controller can be set after binding
 * without another binding pass.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellano.gt.R;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;

public class DialogAppUpdateBindingImpl extends DialogAppUpdateBinding implements ItemClickCallback {

    /**
     * The dialog uses no included layouts, so this is null; sViewsWithIds below finds the button
     * row and the progress bar by resource id and puts them in slots 6 and 7 of the bindings
     * array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_layout, 6);
        sViewsWithIds.put(R.id.update_progress_bar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings builds an 8-slot array, slots 0 to 7, from root, and the private constructor
     * casts and distributes the slots.
     */
    public DialogAppUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogAppUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order: slot 4 goes
        // first, and slot 0, the root LinearLayout, is kept separately below as mRootLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.ellano.gt.weiget.TextProgressBar) bindings[7]
            );
        // Each bound view's tag is reset to null once mapBindings has located it.
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        mCallback2 = new ItemClickListener(this, 2);
        // Until this runs, mDirtyFlags holds all bits set, so hasPendingBindings already reports
        // true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced, not ORed, with 0x4. Both masks in executeBindings (0x4
                // and 0x5) include this bit, so the next pass sets the click listeners again and
                // reads versionInfo again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 6 goes to setVersionInfo and id 7 to setUpdateHandler, and any other id returns
     * false. A value of the wrong type for id 6 or 7 fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (6 == variableId) {
                setVersionInfo((com.ellano.gt.bean.VersionInfo) variable);
            }
            else if (7 == variableId) {
                setUpdateHandler((com.ellano.gt.progress.DownloadProgressController) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setVersionInfo(@Nullable com.ellano.gt.bean.VersionInfo VersionInfo) {
        this.versionInfo = VersionInfo;
        synchronized(this) {
            // Bit 0x1 is inside mask 0x5, so the next pass rewrites the texts and the visibility.
            // It is outside mask 0x4, so the listeners are left alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public final void setUpdateHandler(@Nullable com.ellano.gt.progress.DownloadProgressController UpdateHandler) {
        this.updateHandler = UpdateHandler;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so a new controller changes no
            // view; onItemClick reads the field directly on each click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use. A setter that runs
        // during this pass therefore sets a fresh bit and causes another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String versionInfoDisplaySize = null;
        java.lang.String versionInfoContent = null;
        java.lang.String versionInfoVersionName = null;
        int versionInfoForceUpdateViewGoneViewVisible = 0;
        boolean versionInfoForceUpdate = false;
        com.ellano.gt.bean.VersionInfo versionInfo = this.versionInfo;

        // Example: after only setVersionInfo, dirtyFlags is 0x1. 0x1 & 0x5 is nonzero, so this
        // block runs, while 0x1 & 0x4 is zero, so the listener block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null versionInfo the three strings stay null and forceUpdate stays false,
                // so the texts are cleared and titleText is shown.
                if (versionInfo != null) {
                    // read versionInfo.forceUpdate
                    versionInfoForceUpdate = versionInfo.isForceUpdate();
                    // read versionInfo.displaySize
                    versionInfoDisplaySize = versionInfo.getDisplaySize();
                    // read versionInfo.content
                    versionInfoContent = versionInfo.getContent();
                    // read versionInfo.versionName
                    versionInfoVersionName = versionInfo.getVersionName();
                }

            if((dirtyFlags & 0x5L) != 0) {
                if(versionInfoForceUpdate) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read versionInfo.forceUpdate ? android.view.View.GONE : android.view.View.VISIBLE
                versionInfoForceUpdateViewGoneViewVisible = ((versionInfoForceUpdate) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener objects never change, so they are attached only on a full invalidate
            // (bit 0x4).
            this.titleText.setOnClickListener(mCallback1);
            this.contentText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // titleText is GONE when isForceUpdate() is true and VISIBLE otherwise. cancelButton,
            // confirmButton and updateButton receive the display size, the content and the version
            // name.
            this.titleText.setVisibility(versionInfoForceUpdateViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, versionInfoDisplaySize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, versionInfoContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateButton, versionInfoVersionName);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId) {
        // localize variables for thread safety
        // updateHandler != null
        boolean callback1JavaLangObjectNull = false;
        // updateHandler
        com.ellano.gt.progress.DownloadProgressController updateHandler = this.updateHandler;
        // updateHandler != null
        boolean callback2JavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // The controller was read once into a local at entry, so a concurrent
                // setUpdateHandler cannot null it between this check and the dismiss call. A null
                // controller makes the click do nothing.
                callback1JavaLangObjectNull = (updateHandler) != (null);
                if (callback1JavaLangObjectNull) {
                    updateHandler.dismiss();
                }
                break;
            }
            case 2: {
                // Id 2 starts progress tracking on the same controller snapshot, again only when
                // it is non-null.
                callback2JavaLangObjectNull = (updateHandler) != (null);
                if (callback2JavaLangObjectNull) {
                    updateHandler.startProgressTracking();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): versionInfo
        flag 1 (0x2L): updateHandler
        flag 2 (0x4L): null
        flag mapping end*/
}
