/*
 * An OkHttp interceptor that merges every key of commonBody into a JSON request body. The body is
 * read as a string, parsed into a JSONObject (an empty body becomes a new object), given the
 * common keys, and rebuilt with the original content type. Only POST and PUT receive the new body;
 * any other method with a body is rebuilt unchanged. Any exception, such as a body that is not
 * JSON, leaves the request as it was.
 */
package com.ellano.gt.http.interceptor

import android.text.TextUtils
import android.util.Log
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.nio.charset.Charset

/**
 * @功能描述：添加公共参数到请求体
 */
class CommonParamInterceptor(private var commonBody: JSONObject) : Interceptor {
    private val tag = this::class.java.simpleName
    override fun intercept(chain: Interceptor.Chain): Response {
        Log.d(tag, "intercept")
        var request = chain.request()
        var charset = Charset.forName("UTF-8")
        val method = request.method().lowercase().trim()
        val body = request.body()
        if (body != null) {
            val type = body.contentType()
            try {
                val buffer = Buffer()
                // The body is decoded as UTF-8 whatever charset its content type names.
                body.writeTo(buffer)
                val requestStr = buffer.readString(charset)
                val requestStrTrim = requestStr.trim()
                // The JSON is parsed as sent: a '+' or '%' inside values stays as it is.
                var requestStrFinal: String = requestStrTrim
                "intercept/request:$requestStrFinal"
                val jsonBody = if (TextUtils.isEmpty(requestStrFinal)) JSONObject() else JSONObject(requestStrFinal)
                val keys = commonBody.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // put overwrites existing keys: {"a":1} merged with common {"a":2,"b":3} gives
                    // {"a":2,"b":3}.
                    jsonBody.put(key, commonBody.get(key))
                    "intercept/commonKey:$key value:${commonBody.get(key)}"
                }
                val newBody = RequestBody.create(type, jsonBody.toString())
                val newRequestBuilder = request.newBuilder()
                when (method) {
                    "post" -> {
                        newRequestBuilder.post(newBody)
                    }
                    "put" -> {
                        newRequestBuilder.put(newBody)
                    }
                    else -> {
                        newRequestBuilder
                    }
                }
                request = newRequestBuilder.build()
            } catch (e: Exception) {
                "添加公共参数异常====》$e"
            }
        }
        return chain.proceed(request)
    }

}
