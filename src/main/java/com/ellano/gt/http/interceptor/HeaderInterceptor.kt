/*
 * Rebuilds each outgoing request with the configured headers and passes it on down the chain.
 */
package com.ellano.gt.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds each entry of headers to every request.
 */
class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any value the request already had under that name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
