package org.pelvivel.sdk.mvvm;

import java.util.HashMap;

/**
 * Package-private static map from string keys to integer binding ids, created empty.
 */
final class BindingIds {
    static final HashMap<String, Integer> bindingIds = new HashMap(0);
}
