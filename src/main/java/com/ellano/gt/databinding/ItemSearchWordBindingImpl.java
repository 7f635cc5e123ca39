/*
 * Shows a SearchWord's text in a row and passes clicks on that text to a SearchWordClickHandler.
 * Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the lock, rewrites the text when the word or invalidate-all bit is set,
 * and attaches the listener only on invalidate-all. onItemClick reads the adapter and the word
 * current at call time.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.adapter.SearchWordClickHandler;
import com.ellano.gt.db.entity.SearchWord;

public class ItemSearchWordBindingImpl extends ItemSearchWordBinding implements com.ellano.gt.click.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ItemSearchWordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root LinearLayout and 1 is the word TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSearchWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.wordText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.ellano.gt.click.ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 remains, and it lies in both masks 0x5 and 0x4, so the first pass
                // sets the text and the listener.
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
        // Id 5 selects the search word and id 7 the adapter; any other id returns false.
        if (5 == variableId) {
            setSearchWord((com.ellano.gt.db.entity.SearchWord) variable);
        }
        else if (7 == variableId) {
            setAdapter((com.ellano.gt.adapter.SearchWordClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setSearchWord(@Nullable SearchWord SearchWord) {
        this.mSearchWord = SearchWord;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public final void setAdapter(@Nullable SearchWordClickHandler Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // executeBindings never tests bit 0x2, since the adapter is read only when a click
            // arrives.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchWord searchWord = mSearchWord;
        // Example: after setSearchWord alone the flags are 0x1, and 0x1 & 0x5 is nonzero; a null
        // SearchWord sets the text to null.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wordText, searchWord != null ? searchWord.getSearchWord() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.wordText.setOnClickListener(mCallback4);
        }
    }
    @Override
    public final void onItemClick(int arg0) {
        com.ellano.gt.adapter.SearchWordClickHandler adapter = mAdapter;
        boolean adapterNotNull = false;
        com.ellano.gt.db.entity.SearchWord searchWord = mSearchWord;



        // With no adapter the click does nothing; the word, possibly null, is passed to
        // invokeAction as it is.
        adapterNotNull = (adapter) != (null);
        if (adapterNotNull) {


            adapter.invokeAction(searchWord);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchWord
        flag 1 (0x2L): adapter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
