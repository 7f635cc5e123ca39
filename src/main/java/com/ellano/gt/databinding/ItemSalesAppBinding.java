/*
 * Declares the views and bindable variables of a sales-app row: six views, a SalesItemClickHandler
 * and an AppInfo. The setters are left to the implementation, which fills the views from the
 * AppInfo and hands button clicks to the handler.
 */
package com.ellano.gt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.adapter.SalesItemClickHandler;
import com.ellano.gt.db.entity.AppInfo;

public abstract class ItemSalesAppBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView developerText;
    @NonNull
    public final TextView priceOldText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView nameText;
    /**
     * The implementation reads this only inside its click callback, when a click arrives, and not
     * while binding views.
     */
    @Bindable
    protected SalesItemClickHandler mAdapter;
    @Bindable
    protected AppInfo mAppInfo;
    /**
     * The view references come from the implementation's mapped binding slots and stay fixed for
     * the life of the binding.
     */
    protected ItemSalesAppBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , ImageView iconView
        , TextView developerText
        , TextView priceOldText
        , TextView discountText
        , TextView nameText
    ) {
        super(_bindingComponent, _root, 0);
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.developerText = developerText;
        this.priceOldText = priceOldText;
        this.discountText = discountText;
        this.nameText = nameText;
    }
    public abstract void setAdapter(@Nullable SalesItemClickHandler adapter);

    public abstract void setAppInfo(@Nullable AppInfo appInfo);
}
