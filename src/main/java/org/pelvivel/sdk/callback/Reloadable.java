package org.pelvivel.sdk.callback;

/**
 * Single method for releasing held resources.
 */
public interface Reloadable {
    void release();
}
