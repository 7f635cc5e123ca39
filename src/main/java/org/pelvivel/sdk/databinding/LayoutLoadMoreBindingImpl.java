/*
 * Concrete binding for the load-more layout, with no variables and nothing to bind. The public
 * constructor has mapBindings collect the layout's views into an array, and the private
 * constructor casts them into the superclass fields. The dirtyFlags field tracks pending work:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package org.pelvivel.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.gt.R;

public class LayoutLoadMoreBindingImpl extends LayoutLoadMoreBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    /**
     * Starting at -1 (all bits set) makes the binding count as pending until the constructor's
     * invalidateAll call.
     */
    private long dirtyFlags = -1L;

    static {
        // Each value is that view's index in the bindings array; index 0 is the root LinearLayout.
        viewIdsMap.put(R.id.progress_bar, 1);
        viewIdsMap.put(R.id.tv_load_text, 2);
    }

    public LayoutLoadMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 3 holds the root plus the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdsMap));
    }

    private LayoutLoadMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout)bindings[0], (ProgressBar)bindings[1], (TextView)bindings[2]);
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so the first executeBindings pass runs.
        invalidateAll();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            // The flag is written under the lock because hasPendingBindings and executeBindings
            // read and write it under the same lock.
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            // With no variables to apply, clearing the flag is the whole of the binding pass.
            dirtyFlags = 0L;
        }
    }
}
