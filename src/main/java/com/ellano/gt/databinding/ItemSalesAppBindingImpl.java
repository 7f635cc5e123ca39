/*
 * Fills a sales-app row from an AppInfo and passes action-button clicks to a
 * SalesItemClickHandler. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock, rewrites the texts and icon when the
 * AppInfo or invalidate-all bit is set, and attaches the click listener only on invalidate-all.
 * onItemClick reads the adapter and AppInfo current at call time.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.db.entity.AppInfo;

public class ItemSalesAppBindingImpl extends ItemSalesAppBinding implements com.ellano.gt.click.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemSalesAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root ConstraintLayout, then 1 icon, 2 name, 3 developer, 4 old
        // price, 5 discount and 6 action button, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemSalesAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.developerText.setTag(null);
        this.priceOldText.setTag(null);
        this.discountText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ellano.gt.click.ItemClickListener(this, 1);
        // Leaves only bit 0x4, which falls inside both the value mask 0x5 and the listener mask
        // 0x4, so the first pass does both.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 selects the adapter and id 2 the AppInfo; any other id returns false.
        if (7 == variableId) {
            setAdapter((com.ellano.gt.adapter.SalesItemClickHandler) variable);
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
    public final void setAdapter(@Nullable com.ellano.gt.adapter.SalesItemClickHandler Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // executeBindings never tests bit 0x2, because the adapter is read only in
            // onItemClick, so this rebind changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setAppInfo(@Nullable AppInfo AppInfo) {
        this.mAppInfo = AppInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppInfo appInfo = mAppInfo;
        java.lang.String appInfoPriceNew = null;
        java.lang.String appInfoDeveloper = null;
        java.lang.String appInfoIcon = null;
        java.lang.String appInfoDiscount = null;
        java.lang.String appInfoName = null;
        java.lang.String appInfoPriceOld = null;
        java.lang.String textViewDiscountAppInfoDiscount = null;

        // Mask 0x5 is the AppInfo bit 0x1 plus invalidate-all 0x4; calling setAdapter alone, which
        // sets 0x2, skips this block.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null AppInfo every field local stays null, so the name, developer and
                // price texts are set to null.
                if (appInfo != null) {
                    // read appInfo.price_new
                    appInfoPriceNew = appInfo.getPrice_new();
                    // read appInfo.developer
                    appInfoDeveloper = appInfo.getDeveloper();
                    // read appInfo.name
                    appInfoName = appInfo.getName();
                    // read appInfo.price_old
                    appInfoPriceOld = appInfo.getPrice_old();
                    // read appInfo.icon
                    appInfoIcon = appInfo.getIcon();
                    // read appInfo.discount
                    appInfoDiscount = appInfo.getDiscount();
                }


                // read ("-") + (appInfo.discount)
                textViewDiscountAppInfoDiscount = ("-") + (appInfoDiscount);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The new price becomes the action button's label, and the icon string goes to
            // AppIconBinder.loadIcon.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, appInfoPriceNew);
            com.ellano.gt.adapter.AppIconBinder.loadIcon(this.iconView, appInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.developerText, appInfoDeveloper);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceOldText, appInfoPriceOld);
            // The discount gets a leading minus sign, so a discount of "20" is shown as "-20".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountText, textViewDiscountAppInfoDiscount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, appInfoName);
        }
        // Only invalidate-all attaches the listener, so ordinary AppInfo updates do not register
        // it again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void onItemClick(int arg0) {
        com.ellano.gt.adapter.SalesItemClickHandler adapter = mAdapter;
        boolean adapterNotNull = false;
        AppInfo appInfo = mAppInfo;



        // A null adapter makes the click do nothing; a null AppInfo is still passed to
        // downloadApp.
        adapterNotNull = (adapter) != (null);
        if (adapterNotNull) {


            adapter.downloadApp(appInfo);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): appInfo
        flag 1 (0x2L): adapter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
