/*
 * Binds the three buttons of the search layout to a SearchActionHandler. Each button gets an
 * ItemClickListener with a fixed position, and a click calls onItemClick, which looks up the
 * current handler and calls the matching method. Setting the handler marks bit 0x1 and requests a
 * rebind. executeBindings, however, acts only on the full-rebind bit 0x4, by attaching the
 * listeners, because each click reads the handler afresh.
 */
package com.ellano.gt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.gt.R;
import com.ellano.gt.click.ItemClickCallback;
import com.ellano.gt.click.ItemClickListener;
import com.ellano.gt.ui.search.SearchActionHandler;
import com.ellano.gt.ui.search.SearchViewModel;
import com.ellano.gt.weiget.ProgressWheel;

public class ActivitySearchBindingImpl extends ActivitySearchBinding implements ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 5);
        sViewsWithIds.put(R.id.ll_search_word, 6);
        sViewsWithIds.put(R.id.rl_history_action, 7);
        sViewsWithIds.put(R.id.recycler_search_word, 8);
        sViewsWithIds.put(R.id.fl_search_list, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
        sViewsWithIds.put(R.id.tv_no_results_founds, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
    }
    /**
     * This header view is exposed only here; its tag is cleared, but nothing is bound to it.
     */
    @NonNull
    private final LinearLayout headerLayout;
    /**
     * Listener positions: 3 for the show-words button, 1 for back and 2 for search.
     */
    @Nullable
    private final View.OnClickListener showWordsClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener searchClickListener;

    /**
     * Maps 13 slots, indices 0 to 12.
     */
    public ActivitySearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivitySearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[5]
            , (FrameLayout) bindings[9]
            , (ImageView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (ProgressWheel) bindings[12]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[10]
            , (RelativeLayout) bindings[7]
            , (TextView) bindings[11]
            );
        // The views in slots 0 to 4 have their tags cleared after mapping.
        this.backButton.setTag(null);
        this.showWordsButton.setTag(null);
        this.searchButton.setTag(null);
        this.searchRootLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the full rebind finds the listeners ready to attach.
        showWordsClickListener = new ItemClickListener(this, 3);
        backClickListener = new ItemClickListener(this, 1);
        searchClickListener = new ItemClickListener(this, 2);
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
        // Id 7 sets the handler through its setter. Id 3 stores the view model directly, with no
        // dirty bit and no rebind request. Any other id returns false.
        boolean variableSet = true;
        if (7 == variableId) {
            setSearchHandler((SearchActionHandler) variable);
        }
        else if (3 == variableId) {
            this.searchViewModel = (SearchViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setSearchHandler(@Nullable SearchActionHandler SearchHandler) {
        this.searchHandler = SearchHandler;
        synchronized(this) {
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
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(backClickListener);
            this.showWordsButton.setOnClickListener(showWordsClickListener);
            this.searchButton.setOnClickListener(searchClickListener);
        }
    }

    @Override
    public final void onItemClick(int index) {
        // Copied into a local once, so the null check and the call use the same handler.
        SearchActionHandler searchHandler = this.searchHandler;

        switch(index) {
            case 1: {
                if (searchHandler != null) {
                    searchHandler.onBack();
                }
                break;
            }
            case 2: {
                if (searchHandler != null) {
                    searchHandler.onSearch();
                }
                break;
            }
            case 3: {
                if (searchHandler != null) {
                    searchHandler.onClearHistory();
                }
                break;
            }
        }
    }

    // bit 0x1: search handler, bit 0x4: full rebind
    private  long mDirtyFlags = -1L;
}
