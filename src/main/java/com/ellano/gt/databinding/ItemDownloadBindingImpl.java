/*
 * Binds an in-progress download row. Icon and name come from the bound app info, and the action
 * button and cancel image send clicks to the handler. Speed text, progress bar and progress text
 * are found by view id and exposed as fields, but nothing here writes to them. The setters record
 * app info or handler and set dirty bits, and executeBindings refreshes icon and name. onItemClick
 * picks the handler method by listener id, reading app info and handler at click time.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.R;
import com.ellano.gt.adapter.AppIconBinder;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;
import com.ellano.gt.weiget.AutoFontSizeTextView;

public class ItemDownloadBindingImpl extends ItemDownloadBinding implements ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the three ids into slots 5, 6 and 7 so that mapBindings places those views in the
        // bindings array. Their tags are not cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_speed, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.tv_progress, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public ItemDownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 1 icon, 2 name, 3 cancel image, 4 action button, 5 speed text, 6 progress
        // bar and 7 progress text. The parameter order differs, so each cast must stay with its
        // slot.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[6]
            , (AutoFontSizeTextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        this.actionButton.setTag(null);
        this.cancelButton.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ItemClickListener(this, 2);
        mCallback5 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x4. It is the only bit that attaches the two click listeners.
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

    // variable ids: 2 = appInfo, 7 = handler
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 2 and 7 are accepted. Any other id returns false, and a value of the wrong type
        // throws ClassCastException.
        if (2 == variableId) {
            setAppInfo((AppInfo) variable);
        }
        else if (7 == variableId) {
            setHandler((DownloadClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setAppInfo(@Nullable AppInfo appInfo) {
        this.mappInfo = appInfo;
        synchronized(this) {
            // Bit 0x1 is inside the 0x5 mask, so a new app info rereads name and icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public final void setHandler(@Nullable DownloadClickHandler handler) {
        this.mhandler = handler;
        synchronized(this) {
            // Bit 0x2 matches no mask in executeBindings, because the handler is only read when a
            // click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed local fields exist, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppInfo appInfo = mappInfo;
        String appInfoName = null;
        String appInfoIcon = null;

        // 0x5 is the app info bit 0x1 plus the full-rebind bit 0x4. After setHandler alone the
        // flags are 0x2, so no field is read and no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null app info leaves name and icon null, and those nulls are still passed to
                // the icon loader and the name text below.
                if (appInfo != null) {
                    // read appInfo.name
                    appInfoName = appInfo.getName();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached on the first pass and after any invalidateAll. The listeners read the
            // current variables themselves, so data changes need no reattaching.
            this.actionButton.setOnClickListener(mCallback4);
            this.cancelButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            AppIconBinder.loadIcon(this.iconView, appInfoIcon);
            TextViewBindingAdapter.setText(this.nameText, appInfoName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int callbackArg) {
        switch(callbackArg) {
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                DownloadClickHandler handler = mhandler;
                // appInfo
                AppInfo appInfo = mappInfo;

                handlerJavaLangObjectNull = (handler) != (null);
                // Without a handler the cancel click is ignored. Otherwise only the app info is
                // passed on, and it may be null.
                if (handlerJavaLangObjectNull) {

                    handler.onCancelClick(appInfo);
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                DownloadClickHandler handler = mhandler;
                // appInfo
                AppInfo appInfo = mappInfo;

                handlerJavaLangObjectNull = (handler) != (null);
                // This layout has no index, so a download click with a handler set always reports
                // position 0.
                if (handlerJavaLangObjectNull) {

                    handler.onDownloadClick(appInfo, 0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo
        flag 1 (0x2L): handler
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
