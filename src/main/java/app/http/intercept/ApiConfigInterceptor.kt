package app.http.intercept

import com.melbedex.store.bean.ApiConfig
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends requests to the host given by the cached api configs: the first config whose apiPath the
 * request path starts with replaces the request's scheme, host and port with those of its baseUrl.
 * Requests no config matches go out unchanged.
 */
class ApiConfigInterceptor(private val apiConfigs: List<ApiConfig>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url().encodedPath()
        val config = apiConfigs.firstOrNull { !it.apiPath.isNullOrEmpty() && path.startsWith(it.apiPath!!) }
        val base = config?.baseUrl?.let { HttpUrl.parse(it) } ?: return chain.proceed(request)
        val url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
