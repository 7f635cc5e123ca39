package org.pelvivel.sdk.mvvm;

import android.util.SparseArray;

/**
 * Static lookup from binding variable id to name; id 0 maps to "_all".
 */
final class BindingVariables {
    static final SparseArray<String> bindingVariables = new SparseArray(2);

    static {
        bindingVariables.put(0, "_all");
    }
}
