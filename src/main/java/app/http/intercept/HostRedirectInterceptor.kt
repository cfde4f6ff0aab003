/*
 * Sends requests whose URL contains /api/homepage/checkVersion to the host named by the
 * store.updateHost system property, or its built-in default, and passes all other requests through
 * unchanged.
 */
package app.http.intercept

import android.text.TextUtils
import app.device.util.LogConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 重定向域名
 */
class HostRedirectInterceptor: Interceptor, LogConfig {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val uri = request.url().toString()
        if (!TextUtils.isEmpty(uri)) {
            if (uri.contains("/api/homepage/checkVersion")) {//检查更新接口改用另一域名请求
                val updateHost = System.getProperty("store.updateHost", "update.example")
                // Only the host is replaced; the scheme, port, path and query stay as in the
                // original URL.
                val newHttpUrl = request.url().newBuilder().host(updateHost).build()
                val newRequest = request.newBuilder().url(newHttpUrl).build()
                return chain.proceed(newRequest)
            }
        }
        return chain.proceed(request)
    }
}
