/*
 * An OkHttp interceptor that appends every key of commonBody to form-encoded POST bodies and
 * passes all other requests through untouched. The original fields come first, then the common
 * ones, all added through addEncoded.
 */
package com.ellano.gt.http.interceptor

import android.util.Log
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

class CommonBodyFormInterceptor(private var commonBody: JSONObject) : Interceptor {
    private val tag = this::class.java.simpleName
    override fun intercept(chain: Interceptor.Chain): Response {
        Log.d(tag, "intercept")
        var request = chain.request()
        if (request.method() == "POST") {
            if (request.body() is FormBody) {
                val newFormBodyBuilder = FormBody.Builder()
                var body = request.body() as FormBody
                // 添加原有的参数
                for (i in 0 until body.size()) {
                    // Names and values are copied already encoded, so nothing is encoded a second
                    // time.
                    newFormBodyBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                }
                // 添加新的参数
                if (commonBody != null && commonBody.length() > 0) {
                    val keys = commonBody.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // A key that is already in the form is appended again, so that name is
                        // sent twice.
                        newFormBodyBuilder.addEncoded(key, commonBody.get(key).toString())
                        Log.d(tag, "intercept commonKey:$key value:${commonBody.get(key)}")
                    }
                    body = newFormBodyBuilder.build()
                }
                // When commonBody is empty, the rebuilt request carries the original body.
                request = request.newBuilder().post(body).build()
            }
        }

        return chain.proceed(request)
    }

}
