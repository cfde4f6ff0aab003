/*
 * Encrypts outgoing request bodies and decrypts successful response bodies with AES in CBC mode
 * with PKCS5 padding, carrying the ciphertext as Base64 without line wraps. Each call builds a
 * timestamp id, so DebugLog can pair a request with its response before printReqRes runs. Both
 * methods build the key and IV from the same bytes, which keeps the two directions symmetric.
 */
package app.http.intercept

import android.util.Base64
import app.device.util.DebugLog
import app.device.util.LogConfig
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class AesCryptInterceptor : Interceptor, LogConfig {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Two calls in the same millisecond get the same id.
        val id = "req_" + System.currentTimeMillis()
        //请求加密
        var request = chain.request()
        // If encryption throws, request keeps its original value and is sent as is; likewise a
        // failed decryption leaves the response as received.
        try {
            request = encryptRequest(id, request)
        } catch (t: Throwable) {
        }
        //请求执行
        var response = chain.proceed(request)
        //响应解密
        try {
            response = decryptResponse(id, response)
        } catch (t: Throwable) {
        }
        DebugLog.printReqRes()
        return response
    }


    private fun decryptResponse(id: String, result: Response): Response {
        // Only 2xx responses are decrypted; others are logged and returned unchanged.
        if (result.isSuccessful) {
            val responseBody = result.body()

            val source = responseBody?.source()
            // Requesting Long.MAX_VALUE loads the whole body into the source buffer, and reading a
            // clone leaves that buffer intact, so the original response stays readable if decoding
            // or decryption throws.
            source?.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source?.buffer()
            val contentType = responseBody?.contentType()

            //解密
            val base64Body = buffer?.clone()?.readByteArray()
            val aesBody: ByteArray = Base64.decode(base64Body, Base64.NO_WRAP)
            val ivParameterSpec = IvParameterSpec("AES_KEY_16_BYTES".toByteArray())
            val keySpec = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
            val rawBody = cipher.doFinal(aesBody)

            val finalResponseBody = ResponseBody.create(contentType, rawBody)
            DebugLog.recordResponseBytes(id, rawBody)
            return result.newBuilder().body(finalResponseBody).build()
        } else {
            DebugLog.recordResponse(id, "not success")//todo 失败后需要再record吗？
        }
        return result
    }

    private fun encryptRequest(id: String, request: Request): Request {
        val requestBody = request.body()
        // Requests without a body, such as typical GETs, pass through untouched.
        if (requestBody != null) {
            //读取原始请求体
            val buffer = Buffer()
            // The body is drained into memory once and logged before encryption, then replaced by
            // the Base64 ciphertext while keeping its content type and HTTP method.
            requestBody.writeTo(buffer)
            val originalReqContent: ByteArray = buffer.readByteArray()

            DebugLog.recordRequestBytes(id, originalReqContent, "url:" + request.url() + ",requestBody:")
            val ivParameterSpec = IvParameterSpec("AES_KEY_16_BYTES".toByteArray())
            val keySpec = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
            // Example: a 20-byte plaintext pads to 32 ciphertext bytes, which Base64 encodes as 44
            // characters.
            val encryptedBody = cipher.doFinal(originalReqContent)
            val contentType = requestBody.contentType()
            //编码
            val base64Body = Base64.encode(encryptedBody, Base64.NO_WRAP)
            val finalRequestBody = RequestBody.create(contentType, base64Body)
            return request.newBuilder().method(request.method(), finalRequestBody).build()
        }
        return request
    }
}
