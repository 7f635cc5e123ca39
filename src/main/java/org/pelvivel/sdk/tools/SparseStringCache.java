/*
 * Holds one static entry, key 0 mapped to "_all", set when the class loads.
 */
package org.pelvivel.sdk.tools;

import android.util.SparseArray;

final class SparseStringCache {
    static final SparseArray<String> cache = new SparseArray<>(2);

    static {
        cache.put(0, "_all");
    }
}
