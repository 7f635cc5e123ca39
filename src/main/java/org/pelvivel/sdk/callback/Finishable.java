package org.pelvivel.sdk.callback;

/**
 * Callback with no arguments, run on finish.
 */
public interface Finishable {
    void onFinish();
}
