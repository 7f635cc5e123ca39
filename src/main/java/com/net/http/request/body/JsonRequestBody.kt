/*
 * JvmStatic lets Java call JsonRequestBody.create directly; the charset in the media type makes
 * OkHttp encode the string as UTF-8.
 */
package com.net.http.request.body

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Builds the JSON request bodies the API calls post.
 */
class JsonRequestBody {
    companion object {
        @JvmStatic
        fun create(json: String): RequestBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
    }
}
