/*
 * Builds the app's HTTP stack. init creates the global RxHttp client with persisted cookies,
 * 10-second timeouts, a custom SSL socket factory and a fixed interceptor chain, then attaches
 * common parameters to every request. A second, standalone client in okHttpClient replaces any
 * response whose doubled length exceeds free storage with a synthetic error response. The channel
 * sent in request headers is read from manifest meta-data and cached in shared state. The
 * API-config interceptor is added only when a cached config exists at the moment init runs.
 */
package app.http

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.util.Log
import app.device.util.AppContextHolder
import app.device.util.DebugLog
import app.device.util.PrefsUtils
import app.http.intercept.AesCryptInterceptor
import app.http.intercept.ApiConfigInterceptor
import app.http.intercept.HostRedirectInterceptor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbedex.store.app.App
import com.melbedex.store.bean.ApiConfig
import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlin.jvm.JvmField
import rxhttp.wrapper.OkHttpCompat
import rxhttp.wrapper.param.Param
import rxhttp.RxHttpPlugins
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import rxhttp.wrapper.annotation.OkClient

object HttpClientConfig {
    private var channel: String? = null

    @OkClient(
        name = "SimpleClient",
        className = "Simple",
    )
    /**
     * Separate from the client built in init, so it has no cookie store, timeouts, encryption or
     * host rewrite; only the storage check below applies.
     */
    @JvmField
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            // The check relies on the declared length rather than reading the body, so a length of
            // -1 (unknown) doubles to -2 and never triggers the error below.
            val contentLength: Long = OkHttpCompat.getContentLength(response)
            var availableSpace: Long = -1L
            val stat: StatFs
            // Each branch computes free bytes as block size times available blocks, on external
            // storage when it is mounted and on the data partition otherwise; the older branch
            // widens both int getters to Long before multiplying, so the product does not overflow
            // Int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (Environment.getExternalStorageState()
                    == Environment.MEDIA_MOUNTED
                ) {
                    stat = StatFs(Environment.getExternalStorageDirectory().getPath())
                    availableSpace = stat.blockSizeLong * stat.availableBlocksLong
                } else {
                    stat = StatFs(Environment.getDataDirectory().getPath())
                    availableSpace = stat.blockSizeLong * stat.availableBlocksLong
                }
            } else {
                if (Environment.getExternalStorageState()
                    == Environment.MEDIA_MOUNTED
                ) {
                    stat = StatFs(Environment.getExternalStorageDirectory().getPath())
                    availableSpace = stat.blockSize.toLong() * stat.availableBlocks.toLong()
                } else {
                    stat = StatFs(Environment.getDataDirectory().getPath())
                    availableSpace = stat.blockSize.toLong() * stat.availableBlocks.toLong()
                }
            }
            //响应内容长度的两倍超过可用空间时返回错误响应
            if (contentLength * 2 > availableSpace) {
                // Example: a 300 MB body with 500 MB free gives 600 MB > 500 MB, so the real
                // response is closed to release its connection, and a code-999 response with a
                // placeholder body is returned instead.
                response.close()
                return@addInterceptor Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message("存储空间不足以安装app，请尝试清理磁盘")
                    .body(ResponseBody.create(null, "{error}"))
                    .build()
            }
            response
        }.build()

    /**
     * Delegates to the platform's default hostname verifier and is used by the global client built
     * in init.
     */
    private fun verify(hostname: String, sslSession: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)
    }

    /**
     * Must run before any RxHttp request uses the global client; context must be non-null because
     * of the !! below, and cookies are stored under its external cache directory.
     */
    fun init(context: Application?) {
        //Cookie持久化
        val cookieDir = File(context!!.externalCacheDir, "RxHttpCookie")
        val sslParams = rxhttp.wrapper.ssl.HttpsUtils.getSslSocketFactory()
        //全局的连接、读写超时时间
        TimeUnit.SECONDS.also {
            // Application interceptors run in the order added: the host rewrite comes first,
            // AesCryptInterceptor then encrypts the body, and any ApiConfigInterceptor sees the
            // already encrypted request while its response is decrypted by AesCryptInterceptor
            // afterwards.
            RxHttpPlugins.init(
                OkHttpClient.Builder()
                    .cookieJar(rxhttp.wrapper.cookie.CookieStore(cookieDir))
                    .connectTimeout(10, it) //统一设置
                    .readTimeout(10, it)
                    .writeTimeout(10, it)
                    .sslSocketFactory(sslParams!!.sSLSocketFactory, sslParams.trustManager)
                    .hostnameVerifier { hostname, sslSession ->
                        return@hostnameVerifier verify(hostname, sslSession)
                    }
                    .addInterceptor(HostRedirectInterceptor())
                    .addInterceptor(AesCryptInterceptor())
                    .run {
                        // The cached config is read only here, so later changes to the cache take
                        // effect only if init runs again.
                        initApiConfig()
                    }.build()
            ).setDebug(true, true)
                //添加公共请求参数
                .setOnParamAssembly { p -> p.addCommonParams() }
        }
    }

    /**
     * 根据缓存的api配置添加拦截器
     */
    private fun okhttp3.OkHttpClient.Builder.initApiConfig(): okhttp3.OkHttpClient.Builder {
        var apiConfigs: List<ApiConfig>? = null
        val apiConfigCacheStr =
            PrefsUtils.getString(AppContextHolder.getAppContext(), "key_api_config_cache");
        DebugLog.logMessage("apiConfigCacheStr===> ${apiConfigCacheStr}")
        // The builder is returned unchanged when the preference is empty, when the JSON fails to
        // parse (the error is dropped and the list stays null), or when the list is empty.
        if (!TextUtils.isEmpty(apiConfigCacheStr)) {
            try {
                apiConfigs =
                    Gson().fromJson(apiConfigCacheStr, ApiConfigListToken().type)
            } catch (t: Throwable) {
            }
        }
        if (apiConfigs != null && !apiConfigs.isEmpty()) {
            return this.addInterceptor(ApiConfigInterceptor(apiConfigs))
        }
        return this
    }

    /**
     * Runs for every request through setOnParamAssembly; the method param is added only for GET or
     * POST, while the time param and the deviceType and channel headers are always added.
     */
    private fun Param<*>.addCommonParams(): Param<*> {
        when {
            method.isGet -> {
                //GET请求
                add("method", "get")
            }
            method.isPost -> {
                //POST请求
                add("method", "post")
            }
        }
        Log.i("ch_tag", "ch:" + getChannel())
        // Only the exact channel "partner" gets the 19_store_ prefix; any other value, for example
        // abc, yields the header D1_store_abc.
        return if (TextUtils.equals(getChannel(), "partner")) add("time", System.currentTimeMillis())
            .addHeader("deviceType", "android").addHeader("channel", "19_store_" + getChannel())
        else add("time", System.currentTimeMillis()).addHeader("deviceType", "android")
            .addHeader("channel", "D1_store_" + getChannel())
    }


    /**
     * Subclassing TypeToken captures the generic List<ApiConfig> type, so Gson builds ApiConfig
     * elements instead of generic maps.
     */
    class ApiConfigListToken : TypeToken<List<ApiConfig>>() {}

    /**
     * A non-empty cached value is returned directly; otherwise the value is read from application
     * meta-data and cached. The result is null when App.context is null or the lookup fails before
     * a value is stored.
     */
    fun getChannel(): String? {
        if (!TextUtils.isEmpty(channel)) return channel
        val context = App.context ?: return null
        try {
            val pm: PackageManager? = context.getPackageManager()
            if (pm != null) {
                val appInfo: ApplicationInfo = pm.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val metaData = appInfo.metaData
                if (metaData != null) {
                    // Meta-data values can be stored as non-string types, so the value is read
                    // with get and converted with toString.
                    val value: Any? = metaData.get("UMENG_CHANNEL")
                    channel = value.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return channel
    }
}
