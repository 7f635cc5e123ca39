/*
 * attachTo and setRetryAction configure the helper; each show call then passes the current data so
 * the placeholder can stay hidden.
 */
package com.ellano.gt

/**
 * Placeholder states of a list screen: loading, empty and load error over the target view, with a
 * retry action. [data] is the list already shown; a placeholder shows only while it is empty.
 */
interface ListHelper<T, V> {
    fun attachTo(targetView: V?)
    fun setRetryAction(retry: () -> Unit)
    fun showLoading()
    fun showLoadError(message: String?, data: T?)
    fun showEmpty(data: T?)
}
