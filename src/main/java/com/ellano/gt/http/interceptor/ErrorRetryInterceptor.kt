/*
 * Rewrites each request through DomainManager before sending it and, on an IOException, sends once
 * more the request that DomainManager.invalidDomain returns.
 */
package com.ellano.gt.http.interceptor

import android.content.Context
import com.ellano.gt.http.ApiService
import com.ellano.gt.http.domain.DomainManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends each request to the known backup of its domain; a request that fails with an IOException
 * is sent once more to the backup that DomainManager finds. The backup service's own file is the
 * last resort and is not retried.
 */
class ErrorRetryInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // An exact match on the full URL text; any difference, even in the query, means the
        // request is rewritten.
        if (request.url().toString() == ApiService.BACKUP_SERVICE_URL) {
            return chain.proceed(request)
        }
        val domainRequest = DomainManager.INSTANCE.changeDomain(context, request)
        return try {
            val response = chain.proceed(domainRequest)
            // Any HTTP reply, even an error status, leads to resetDomainFailures, since only
            // IOException is caught.
            DomainManager.INSTANCE.resetDomainFailures(context, request)
            response
        } catch (e: IOException) {
            // A failure of this second attempt propagates to the caller.
            chain.proceed(DomainManager.INSTANCE.invalidDomain(context, domainRequest, e))
        }
    }
}
