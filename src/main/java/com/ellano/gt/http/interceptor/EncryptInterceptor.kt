/*
 * An OkHttp interceptor that encrypts outgoing requests with AesCipher unless the header encrypt:
 * no is present. For GET and DELETE, the encoded query string is encrypted and sent as the single
 * param parameter. For other methods the whole body is encrypted and sent again with the same
 * content type. Multipart bodies and requests without a body go out unchanged. A failed query
 * encryption keeps the original URL, while a failed body encryption fails the request with an
 * IOException.
 */
package com.ellano.gt.http.interceptor

import android.text.TextUtils
import android.util.Log
import com.milevio.core.crypto.AesCipher
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset

class EncryptInterceptor : Interceptor {
    private val tag = "EncryptInterceptor"
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Only the first value of the encrypt header is checked.
        val shouldEncrypt = request.headers("encrypt")
        if (shouldEncrypt != null && shouldEncrypt.isNotEmpty() && TextUtils.equals(shouldEncrypt[0], "no")) {
            Log.d(tag, "intercept: url:${request.url()},not encrypt")
        } else {
            var charset = Charset.forName("UTF-8")
            val method = request.method().lowercase().trim()
            val url = request.url()
            val apiPath = "${url.scheme()}://${url.host()}:${url.port()}${url.encodedPath()}".trim()
            val serverPath = "${url.scheme()}://${url.host()}/".trim()
            "request url:$url apiPath:$apiPath serverPath:$serverPath method:$method"

            if (method == "get" || method == "delete") {
                if (url.encodedQuery() != null) {
                    try {
                        // The query is encrypted as one string ("a=1&b=2"), and the encrypted
                        // value replaces it entirely.
                        val newUrl = "$apiPath?param=${AesCipher.encrypt(request.url().encodedQuery())}"
                        request = request.newBuilder().url(newUrl).build()
                    } catch (e: Exception) {
                        // On failure the request keeps its original plain query.
                        e.printStackTrace()
                    }
                }
            } else {
                val body = request.body()
                if (body != null) {
                    val type = body.contentType()
                    // Without a content type, the charset stays UTF-8 and the multipart check is
                    // skipped.
                    if (type != null) {
                        charset = type.charset(charset)
                        val mainType = type.type().lowercase()
                        // Any multipart body is sent unchanged.
                        if (mainType.equals("multipart")) {
                            return chain.proceed(request)
                        }
                    }
                    // Any exception here fails the request rather than send it unencrypted.
                    try {
                        val buffer = Buffer()
                        body.writeTo(buffer)
                        val requestStr = buffer.readString(charset)
                        val requestStrTrim = requestStr.trim()
                        // The body is encrypted as sent, so a form body keeps its escaped
                        // separators and a '+' or '%' in JSON values stays as it is.
                        var requestStrFinal: String = requestStrTrim
                        "url:${request.url()} encrypt/request:$requestStrFinal"
                        val encryptStr = AesCipher.encrypt(requestStrFinal)
                        "url:${request.url()} encrypt/encrypt request:$encryptStr"
                        val newBody = RequestBody.create(type, encryptStr)
                        val newRequestBuilder = request.newBuilder()
                        // Only POST and PUT are rebuilt with the encrypted body. Other methods,
                        // such as PATCH, keep the body they came with.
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
                        throw IOException("加密异常====》$e", e)
                    }

                }
            }
        }


        val response = chain.proceed(request)
        return response;
    }

}
