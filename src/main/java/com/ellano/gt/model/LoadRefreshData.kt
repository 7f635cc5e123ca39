package com.ellano.gt.model

/**
 * One page of a list request. operation is true for a refresh that replaces the list and false for
 * a next page that is appended.
 */
class LoadRefreshData<T> {
    var operation: Boolean? = null
    var code: Int = 0
    var msg: String? = null
    var data: T? = null

    /**
     * The list endpoints (compliance/*) answer code 1 on success, as ResponseData.isSuccess.
     */
    val isSuccess: Boolean
        get() = code == 1

    override fun toString(): String {
        return "LoadRefreshData{operation=$operation,code=$code,msg=$msg,data=$data}"
    }
}
