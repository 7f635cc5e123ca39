/*
 * BaseBindingRecyclerAdapter calls it from the footer bind, once per requested page.
 */
package org.pelvivel.sdk.callback;

/**
 * Callback with no arguments, run when a list asks for its next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
