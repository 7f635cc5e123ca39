/*
 * Wraps a result code, message and optional payload. Success is decided by code alone, and unknow
 * builds a failure result.
 */
package com.ellano.gt.model

data class ResponseData<T>(
     var code: Int,
     var message: String,
     var data: T?
) {
    companion object {
        private const val UN_KNOW_ERROR = -1
        /**
         * Returns code -1 with null data, which isSuccess reports as false.
         */
        fun <T> unknow(msg: String) =
            ResponseData<T>(
                UN_KNOW_ERROR,
                msg,
                null
            )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseData<*>) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Combines all three fields with the 31 multiplier, where null data adds 0. Because the fields
     * are var, changing one after insertion into a hash-based collection changes the hash, and the
     * entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = code
        result = 31 * result + message.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    /**
     * Only code 1 counts as success; any other value, including -1 from unknow, is failure.
     */
    val isSuccess: Boolean
        get() = code == 1

    override fun toString(): String {
        return "ResponseData{code=$code,message=$message,data=${data?.toString()}}}"
    }
}
