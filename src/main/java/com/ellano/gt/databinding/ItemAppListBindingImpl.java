/*
 * Binds one app entry to a ConstraintLayout row: icon, name, developer, rating bar and score text,
 * plus a clickable action text. The setters store index, app info and handler and set dirty bits.
 * executeBindings reads the app info fields only when app info or a full invalidation is pending,
 * then writes them to the views. Index and handler never reach the views. onItemClick reads them,
 * together with the current app info, when a click happens and hands them to the handler.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ellano.gt.DownloadClickHandler;
import com.ellano.gt.adapter.AppIconBinder;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;
import com.ellano.gt.weiget.AutoFontSizeTextView;

public class ItemAppListBindingImpl extends ItemAppListBinding implements ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Neither includes nor id lookups are used, so all seven slots are filled from the
        // layout's binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;

    public ItemAppListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemAppListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order from the layout is 1 icon, 2 name, 3 developer, 4 action text, 5 rating bar
        // and 6 score text. The parameters take them in a different order, so each cast must stay
        // paired with its slot as shown.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (RatingBar) bindings[5]
            , (TextView) bindings[3]
            , (AutoFontSizeTextView) bindings[2]
            , (TextView) bindings[6]
            );
        this.actionText.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ratingBar.setTag(null);
        this.developerText.setTag(null);
        this.nameText.setTag(null);
        this.scoreText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit 0x8. It is the only bit that attaches the click listener, which
                // happens on the first pass and after any later invalidateAll.
                mDirtyFlags = 0x8L;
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

    // variable ids: 4 = index, 2 = appInfo, 7 = handler
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 2 and 7 are accepted. Any other id returns false, and a value of the wrong type
        // throws ClassCastException.
        if (4 == variableId) {
            setIndex((Integer) variable);
        }
        else if (2 == variableId) {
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
    public final void setIndex(@Nullable Integer index) {
        this.mindex = index;
        synchronized(this) {
            // No mask in executeBindings includes bit 0x1, so nothing on screen changes. The new
            // index is what the next click passes on.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable AppInfo appInfo) {
        this.mappInfo = appInfo;
        synchronized(this) {
            // Bit 0x2 is part of the 0xa mask, so a new app info rereads every field the row
            // shows.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public final void setHandler(@Nullable DownloadClickHandler handler) {
        this.mhandler = handler;
        synchronized(this) {
            // Like the index, the handler is used only at click time, so this bit triggers no view
            // update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed local fields, so no change notification is ever handled.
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
        String appInfoDeveloper = null;
        String appInfoName = null;
        float appInfoScopeJavaLangObjectNullFloat = 0f;
        Float appInfoScope = null;
        String appInfoScopeJavaLangObjectNullString = null;
        String appInfoIcon = null;

        // 0xa is the app info bit 0x2 plus the full-rebind bit 0x8. With a null app info every
        // string stays null and the score unboxes to 0f, so the bar shows 0 and the text reads
        // "0.0". With a score of 4.5 the bar shows 4.5 and the text "4.5".
        if ((dirtyFlags & 0xaL) != 0) {

                if (appInfo != null) {
                    // read appInfo.developer
                    appInfoDeveloper = appInfo.getDeveloper();
                    // read appInfo.name
                    appInfoName = appInfo.getName();
                    // read appInfo.scope
                    appInfoScope = appInfo.getScope();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(appInfo.scope)
                appInfoScopeJavaLangObjectNullFloat = ViewDataBinding.safeUnbox(appInfoScope);

                // read String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(appInfo.scope))
                appInfoScopeJavaLangObjectNullString = String.valueOf(appInfoScopeJavaLangObjectNullFloat);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached once per full rebind rather than on each data change, because the listener
            // reads the current variables itself when clicked.
            this.actionText.setOnClickListener(mCallback1);
        }
        // Guarded by the same 0xa mask as the reads, so the views are only written with values
        // read in this pass.
        if ((dirtyFlags & 0xaL) != 0) {
            AppIconBinder.loadIcon(this.iconView, appInfoIcon);
            RatingBarBindingAdapter.setRating(this.ratingBar, appInfoScopeJavaLangObjectNullFloat);
            TextViewBindingAdapter.setText(this.developerText, appInfoDeveloper);
            TextViewBindingAdapter.setText(this.nameText, appInfoName);
            TextViewBindingAdapter.setText(this.scoreText, appInfoScopeJavaLangObjectNullString);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int callbackArg) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // The values are read at click time, not captured at bind time. A click after setIndex but
        // before the next bind pass already sees the new index.
        Integer index = mindex;
        // handler
        DownloadClickHandler handler = mhandler;
        // appInfo
        AppInfo appInfo = mappInfo;

        handlerJavaLangObjectNull = (handler) != (null);
        // When no handler is set, the click is dropped. A null app info or index is passed to the
        // handler as it is.
        if (handlerJavaLangObjectNull) {

            handler.onDownloadClick(appInfo, index);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): index
        flag 1 (0x2L): appInfo
        flag 2 (0x4L): handler
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
