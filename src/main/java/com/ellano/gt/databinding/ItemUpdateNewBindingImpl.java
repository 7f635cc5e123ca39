/*
 * Binds one app entry and a click handler to a row that holds an action button, an icon and three
 * text views. The setters store a variable, set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the views whose
 * inputs changed. A tap on the action button goes through a listener built with id 1 into
 * onItemClick, which hands the current app entry to the download handler. Bit 0x4 stands for the
 * one-time setup after invalidateAll, which includes attaching that listener.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.R;
import com.ellano.gt.click.ItemClickCallback;

public class ItemUpdateNewBindingImpl extends ItemUpdateNewBinding implements ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_size is found by its id rather than by a tag and goes into slot 5, which the
        // constructor passes on as the fourth text view; it is never tag-cleared or bound here.
        sViewsWithIds.put(R.id.tv_size, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener mOnClickListener;

    public ItemUpdateNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 covers every slot: the root at 0, the four tagged views at 1 to 4 and
        // tv_size at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUpdateNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // mapBindings found these views by their tags; each tag is reset to null once its view has
        // been taken from the bindings array.
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.developerText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener = new com.ellano.gt.click.ItemClickListener(this, 1);
        // This replaces the all-ones starting value with 0x4. Because 0x4 also falls inside the
        // 0x5 mask, the first executeBindings both fills the text views and attaches the listener.
        invalidateAll();
    }

    /**
     * Each variable is read into a local once, so a setter running at the same time can't change
     * it mid-call. If no handler is set, the tap does nothing. The app entry is passed even when
     * it is null, always with 0 as the second argument.
     */
    @Override
    public final void onItemClick(int arg0) {
        // localize variables for thread safety
        // downloadInfo
        com.ellano.gt.DownloadClickHandler downloadInfo = mDownloadInfo;
        // appInfo
        com.ellano.gt.db.entity.AppInfo appInfo = mAppInfo;


        boolean androidDatabindingLibraryCallbacksDynamicCallbackCondition0 = (downloadInfo != null) ? true : false;



        if (androidDatabindingLibraryCallbacksDynamicCallbackCondition0) {
            // downloadInfo != null
            downloadInfo.onDownloadClick(appInfo, 0);
        }







    }

    @Override
    public final void setDownloadInfo(@Nullable com.ellano.gt.DownloadClickHandler DownloadInfo) {
        // Bit 0x2 matches neither mask in executeBindings, so a new handler redraws nothing; it is
        // simply read at the next tap.
        this.mDownloadInfo = DownloadInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 7: downloadInfo
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable com.ellano.gt.db.entity.AppInfo AppInfo) {
        // Bit 0x1 matches 0x5 but not 0x4. After this call the next pass rebinds the icon and
        // texts but does not reattach the click listener.
        this.mAppInfo = AppInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2: appInfo
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Returns true while any bit is set, including a lone 0x2, which executeBindings clears
     * without touching a view.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops any pending 0x1 or 0x2 bits, but 0x4 alone still passes both
            // masks, so every view is refreshed anyway.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The variables are plain objects with no observable fields, so no field change ever
        // causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 2 goes to setAppInfo and id 7 to setDownloadInfo; any other id returns false. A value
        // of the wrong type fails at the cast with a ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setAppInfo((com.ellano.gt.db.entity.AppInfo) variable);
        }
        else if (7 == variableId) {
            setDownloadInfo((com.ellano.gt.DownloadClickHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setter called during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String appInfoIcon = null;
        java.lang.String appInfoName = null;
        // appInfo
        com.ellano.gt.db.entity.AppInfo appInfo = mAppInfo;
        java.lang.String appInfoVersion = null;
        java.lang.String currentVersionText = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (appInfo != null) {
                    // read appInfo.name
                    appInfoName = appInfo.getName();
                    // read appInfo.version
                    appInfoVersion = appInfo.getVersion();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                }
                // read nameText.getResources().getString(R.string.current_version) + appInfo.version
                currentVersionText = nameText.getResources().getString(R.string.current_version) + appInfoVersion;


        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.actionButton.setOnClickListener(mOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The icon string may be null when appInfo is null; AppIconBinder.loadIcon receives it
            // unchanged.
            com.ellano.gt.adapter.AppIconBinder.loadIcon(this.iconView, appInfoIcon);
            // developerText is given the app's name, and nameText is given the version line built
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.developerText, appInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, currentVersionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo
        flag 1 (0x2L): downloadInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
