/*
 * An OkHttp interceptor that decrypts successful response bodies with AesCipher once the call has
 * returned, unless the request carried the header decrypt: no. The body is decoded with its
 * content-type charset (UTF-8 by default), then decrypted, trimmed, and rebuilt with the same
 * content type. Responses that are not 2xx pass through untouched, and so does any response whose
 * decryption throws.
 */
package com.ellano.gt.http.interceptor

import android.text.TextUtils
import android.util.Log
import com.milevio.core.crypto.AesCipher
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.nio.charset.Charset

class DecryptInterceptor : Interceptor {
    private val tag = "DecryptInterceptor"
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        // Only the first value of the decrypt header is checked. Any other value, or no header,
        // means the body is decrypted.
        val shouldDecrypt = request.headers("decrypt")
        if (shouldDecrypt != null && shouldDecrypt.isNotEmpty() && TextUtils.equals(shouldDecrypt[0], "no")) {
            Log.d(tag, "intercept: response from url(${request.url()}),not decrypt")
            return response
        }
        // isSuccessful covers codes 200 to 299, so error bodies reach the caller as received.
        if (response.isSuccessful) {
            var responseBody = response.body()
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    // Buffers the whole body and reads a copy, so a failed decrypt leaves the
                    // original body in the response.
                    source.request(Long.MAX_VALUE)
                    val buffer: Buffer = source.buffer()
                    var decryptBody = ""
                    var charset = Charset.forName("UTF-8")
                    val contentType = responseBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(charset)
                    }
                    val responseData: String = buffer.clone().readByteString().string(charset)
                    "url:${request.url()} intercept/response:$responseData"
                    decryptBody = AesCipher.decrypt(responseData, "DECRYPT_KEY_PLACEHOLDER", "utf-8")
                    "url:${request.url()} intercept/decrypt response:$decryptBody"

                    responseBody = ResponseBody.create(contentType, decryptBody.trim());
                    // Only the body is replaced; the status, headers and the rest of the response
                    // are kept.
                    response = response.newBuilder().body(responseBody).build()
                } catch (e: Exception) {
                    "解密异常====》$e"
                }
            }
        }
        return response;
    }

}
