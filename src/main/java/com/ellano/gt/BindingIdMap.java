/*
 * Static table from binding ids 0 to 7 to binding variable names, filled once when the class
 * loads; id 0 maps to "_all".
 */
package com.ellano.gt;

import android.util.SparseArray;

final class BindingIdMap {
    static final SparseArray<String> bindingNames = new SparseArray<>(9);

    static {
        bindingNames.put(0, "_all");
        bindingNames.put(1, "app");
        bindingNames.put(2, "appInfo");
        bindingNames.put(3, "viewModel");
        bindingNames.put(4, "downloadSource");
        bindingNames.put(5, "searchWord");
        bindingNames.put(6, "versionInfo");
        bindingNames.put(7, "clickListener");
    }
}
