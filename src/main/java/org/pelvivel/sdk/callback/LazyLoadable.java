/*
 * Takes no arguments and returns nothing; the implementer loads its data inside.
 */
package org.pelvivel.sdk.callback;

/**
 * Single method for loading a screen's data once it is first shown.
 */
public interface LazyLoadable {
    void onLazyLoad();
}
