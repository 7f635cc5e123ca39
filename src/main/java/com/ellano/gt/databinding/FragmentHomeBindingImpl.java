/*
 * Connects the home layout to FragmentHomeBinding and turns two clicks into HomeNavigator calls.
 * The constructor maps ten views, wraps ids 1 and 2 in ItemClickListener objects and requests a
 * full bind. executeBindings attaches those listeners to the more layout and the more button only
 * when the full-bind flag 0x4 is set. onItemClick uses the handler current at the moment of the
 * click, so the handler can be set or replaced after binding without another pass.
 */
package com.ellano.gt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellano.gt.R;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;

public class FragmentHomeBindingImpl extends FragmentHomeBinding implements ItemClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 4 to 9 are found by resource id. Slots 0 to 3 (the root, an inner LinearLayout,
        // the FrameLayout and the more TextView) are filled by mapBindings from the layout itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.coordinator, 5);
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.tv_sales_title, 7);
        sViewsWithIds.put(R.id.recycler_sales, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // views
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    private final android.widget.LinearLayout mLinearLayout;
    @NonNull
    private final android.widget.FrameLayout mMoreLayout;

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order. Slot 6 is the app
        // bar, 5 the coordinator, 8 and 9 the two lists, 4 the swipe layout, 3 the more TextView
        // and 7 the sales title.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        ItemClickListener callbackClickListener;
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLinearLayout = (android.widget.LinearLayout) bindings[1];
        this.mLinearLayout.setTag(null);
        this.mMoreLayout = (android.widget.FrameLayout) bindings[2];
        this.mMoreLayout.setTag(null);
        this.moreButton.setTag(null);
        setRootTag(root);
        // listeners
        callbackClickListener = new ItemClickListener(this, 1);
        mCallback1 = callbackClickListener;
        callbackClickListener = new ItemClickListener(this, 2);
        mCallback2 = callbackClickListener;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 7 goes through setHandler, and id 3 is stored directly in viewModel with
            // no dirty bit and no rebind. Any other id returns false.
            if (7 == variableId) {
                setHandler((com.ellano.gt.ui.home.HomeNavigator) variable);
            }
            else if (3 == variableId) {
                this.viewModel = (com.ellano.gt.ui.home.HomeViewModel) variable;
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public final void setHandler(@Nullable com.ellano.gt.ui.home.HomeNavigator Handler) {
        this.handler = Handler;
        synchronized(this) {
            // executeBindings tests only 0x4, never 0x1, so a new handler rebinds no view. Clicks
            // still reach the new handler because onItemClick reads the field each time.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: invalidateAll leaves 0x4, so the first pass sets both listeners. A later
        // setHandler leaves 0x1, and 0x1 & 0x4 is zero, so nothing is reapplied.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mMoreLayout.setOnClickListener(mCallback1);
            this.moreButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.ellano.gt.ui.home.HomeNavigator handler = this.handler;
        // handler != null
        boolean handlerJavaLangObjectNull1 = false;
        // handler
        com.ellano.gt.ui.home.HomeNavigator handler1 = this.handler;



        // Both locals hold the same handler, read at entry. Tapping the FrameLayout (id 1) calls
        // openSearch, tapping the more TextView (id 2) calls openSalesList, and a null handler
        // ignores the tap.
        switch(sourceId) {
            case 1: {
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.openSearch();
                }
                break;
            }
            case 2: {
                handlerJavaLangObjectNull1 = (handler1) != (null);
                if (handlerJavaLangObjectNull1) {

                    handler1.openSalesList();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag mapping end*/
}
