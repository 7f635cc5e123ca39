/*
 * A holder the caller fills field by field; isSuccess reads code alone.
 */
package com.ellano.gt.model

/**
 * One page of a list load: operation true for a refresh, false for the next page; code and msg
 * as the server gave them (code 1 is success), or -1 / -2 for an error or no network.
 */
class LoadRefreshData<T> {
    var operation: Boolean? = null
    /**
     * Starts at 0, so a fresh instance is not successful.
     */
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    val isSuccess: Boolean
        get() = code == 1

}
