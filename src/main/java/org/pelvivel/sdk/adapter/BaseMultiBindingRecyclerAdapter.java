/*
 * Abstract binding recycler adapter whose constructor passes null for both arguments of the
 * superclass constructor.
 */
package org.pelvivel.sdk.adapter;

import androidx.databinding.ViewDataBinding;

public abstract class BaseMultiBindingRecyclerAdapter<T, H extends ViewDataBinding>
    extends BaseBindingRecyclerAdapter<T, H> {
    protected BaseMultiBindingRecyclerAdapter() {
        super(null, null);
    }
}
