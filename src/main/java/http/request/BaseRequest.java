package http.request;

import app.device.util.DefaultApi;

import app.http.BaseResultParser;
import app.http.HttpClientConfig;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import http.request.BaseRxHttp;
import http.request.ObservableCallEnqueue;
import http.request.ObservableCallExecute;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheStrategy;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.entity.DownloadOffSize;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.utils.LogTime;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * 请求基类，封装参数、请求头、缓存及超时等设置
 */
public class BaseRequest<P extends Param, R extends BaseRequest> extends BaseRxHttp {

    /**
     * Built at most once by buildRequest and then reused, so param changes made after the first build
     * are not in it. In debug mode buildRequest still replaces it on every call.
     */
    public Request request;

    /**
     * Base client for getOkClient. setOkClient refuses null, so this field stays non-null.
     */
    private okhttp3.OkHttpClient client = RxHttpPlugins.getOkHttpClient();
    public P param;
    /**
     * Filled by the first getOkClient call and returned from then on. Client, timeout and
     * cache-mode changes made afterwards have no effect on it.
     */
    private okhttp3.OkHttpClient cachedClient; //根据超时、缓存等设置生成的client
    /**
     * Milliseconds. 0 means keep the base client's own value; for example setReadTimeout(5000)
     * gives the derived client a 5 second read timeout.
     */
    private int connectTimeout = 0, readTimeout = 0, writeTimeout = 0;
    /**
     * True by default. setSync is the only way to change it, and nothing here sets it back.
     */
    public boolean async = true;
    /**
     * Stored on param under IConverter.class by prepareRequest, just before the first build.
     */
    public IConverter converter = RxHttpPlugins.getConverter();

    public BaseRequest(P param) {
        this.param = param;
    }


    /**
     * 创建FormRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static FormRequest head(String url, Object... formatArgs) {
        return new FormRequest(Param.head(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest patchBody(String url, Object... formatArgs) {
        return new BodyRequest(Param.patchBody(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest patchForm(String url, Object... formatArgs) {
        return new MultipartRequest(Param.patchForm(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest patchJson(String url, Object... formatArgs) {
        return new JsonObjectRequest(Param.patchJson(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest patchJsonArray(String url, Object... formatArgs) {
        return new JsonRequest(Param.patchJsonArray(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest postBody(String url, Object... formatArgs) {
        return new BodyRequest(Param.postBody(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest postForm(String url, Object... formatArgs) {
        return new MultipartRequest(Param.postForm(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest postJson(String url, Object... formatArgs) {
        return new JsonObjectRequest(Param.postJson(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest postJsonArray(String url, Object... formatArgs) {
        return new JsonRequest(Param.postJsonArray(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest putBody(String url, Object... formatArgs) {
        return new BodyRequest(Param.putBody(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest putForm(String url, Object... formatArgs) {
        return new MultipartRequest(Param.putForm(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest putJson(String url, Object... formatArgs) {
        return new JsonObjectRequest(Param.putJson(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest putJsonArray(String url, Object... formatArgs) {
        return new JsonRequest(Param.putJsonArray(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest deleteBody(String url, Object... formatArgs) {
        return new BodyRequest(Param.deleteBody(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest deleteForm(String url, Object... formatArgs) {
        return new MultipartRequest(Param.deleteForm(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest deleteJson(String url, Object... formatArgs) {
        return new JsonObjectRequest(Param.deleteJson(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest deleteJsonArray(String url, Object... formatArgs) {
        return new JsonRequest(Param.deleteJsonArray(formatUrl(url, formatArgs)));
    }

    /**
     * With no arguments, or a null array, the url comes back untouched, so a literal '%' is kept
     * as is. With arguments the url goes through String.format: ("user/%d/info", 7) gives
     * "user/7/info", and a pattern that does not match its arguments throws
     * IllegalFormatException.
     */
    private static String formatUrl(String s, Object... formatArgs) {
        if (formatArgs != null && formatArgs.length != 0) {
            return String.format(s, formatArgs);
        }
        return s;
    }

    public static FormRequest get(String url, Object... formatArgs) {
        return new FormRequest(Param.get(formatUrl(url, formatArgs)));
    }

    /**
     * Runs once, from the first buildRequest. The converter is attached before the url is joined
     * with the base url.
     */
    private final void prepareRequest() {
        applyConverter(param);
        applyBaseUrl(param);
    }

    /**
     * 获取拼接好基础域名的完整url
     */
    public String getUrl() {
        // Writes the joined url back into param rather than returning a copy. Repeating the join
        // leaves the url unchanged only while the base url begins with "http".
        applyBaseUrl(param);
        return param.getUrl();
    }

    public boolean isAssemblyEnabled() {
        return param.isAssemblyEnabled();
    }


    /**
     * 使用指定的parser解析响应结果
     *
     * @param parser 自定义Parser
     * @param <T>    想要转换的类型
     */
    @Override
    public <T> Observable<T> asParser(Parser<T> parser, Scheduler scheduler, Consumer<rxhttp.wrapper.entity.Progress> progressConsumer) {
        // Async requests go through ObservableCallEnqueue and requests marked with setSync go
        // through ObservableCallExecute. Both receive this request.
        return (async ? new ObservableCallEnqueue(this) : new ObservableCallExecute(this)).asParser(parser, scheduler, progressConsumer);
    }

    public R setAllQuery(Map<String, ?> paramsMap) {
        param.setAllQuery(paramsMap);
        return (R) this;
    }

    public R setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (R) this;
    }

    /**
     * 批量添加请求头
     *
     * @param headers 请求头
     */
    public R addHeaderMap(Map<String, String> headers) {
        param.addAllHeader(headers);
        return (R) this;
    }

    /*
     * 移除指定key对应的Header
     * @param name Header key
     */
    public R removeHeader(String name) {
        param.removeAllHeader(name);
        return (R) this;
    }

    public R addAllHeader(okhttp3.Headers headers) {
        param.addAllHeader(headers);
        return (R) this;
    }


    public R removeAllQuery() {
        param.removeAllQuery();
        return (R) this;
    }


    /**
     * 批量添加查询参数
     *
     * @param query 查询参数
     */
    public R addQueryMap(Map<String, ?> query) {
        param.addAllQuery(query);
        return (R) this;
    }


    /**
     * 将指定key对应的query参数移除
     *
     * @param key query key
     */
    public R removeQueryParam(String key) {
        param.removeAllQuery(key);
        return (R) this;
    }

    /**
     * 批量添加已编码的查询参数
     *
     * @param encodedQuery 已编码的查询参数
     */
    public R addEncodedQueryMap(Map<String, ?> encodedQuery) {
        param.addAllEncodedQuery(encodedQuery);
        return (R) this;
    }



    /**
     * 批量添加已编码的请求头
     *
     * @param headers 请求头
     */
    public R setAllHeader(Map<String, String> headers) {
        param.setAllHeader(headers);
        return (R) this;
    }


    public R setQuery(String key, Object value) {
        param.setQuery(key, value);
        return (R) this;
    }



    /**
     * 批量添加已编码的参数
     */
    public R setAllEncodedQuery(Map<String, ?> params) {
        param.setAllEncodedQuery(params);
        return (R) this;
    }


    /**
     * 以一行文本添加请求头
     * 如:
     * addHeaderLine("name1:value1")
     *
     * @param line 请求头
     */
    public R addHeaderLine(String line) {
        param.addHeader(line);
        return (R) this;
    }


    public R setAssemblyEnabled(boolean enabled) {
        param.setAssemblyEnabled(enabled);
        return (R) this;
    }

    /**
     * 添加请求头
     *
     * @param key   请求头key
     * @param value 请求头value
     */
    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }


    /**
     * 设置缓存key
     *
     * @param cacheKey 缓存所对应的key
     */
    public R setCacheKey(String cacheKey) {
        param.setCacheKey(cacheKey);
        return (R) this;
    }


    public R addHeaderIf(String key, String value, boolean add) {
        if (add) {
            param.addHeader(key, value);
        }
        return (R) this;
    }

    /**
     * 设置缓存模式
     *
     * @param cacheMode 缓存模式
     */
    public R setCacheMode(CacheMode cacheMode) {
        param.setCacheMode(cacheMode);
        return (R) this;
    }


    public R addHeaderLineIf(String line, boolean add) {
        if (add) {
            addHeaderLine(line);
        }
        return (R) this;
    }

    /**
     * 设置缓存有效期
     *
     * @param cacheValidTime 有效期
     */
    public R setCacheValidTime(long cacheValidTime) {
        param.setCacheValidTime(cacheValidTime);
        return (R) this;
    }

    /**
     * 替换请求头
     *
     * @param key   Header key
     * @param value Header value
     */
    public R setHeader(String key, String value) {
        param.setHeader(key, value);
        return (R) this;
    }

    /**
     * 用当前请求创建Call对象
     */
    @Override
    public final Call newCall() {
        // The request and the client are both cached after first use, so builder calls made later do
        // not change what a second newCall() sends.
        return getOkClient().newCall(buildRequest());
    }


    public R setEncodedQuery(String key, Object value) {
        param.setEncodedQuery(key, value);
        return (R) this;
    }


    public R setDataDecrypt(boolean dataDecrypt){
        // Same call as addHeader, so the flag is sent as "data-decrypt" with the text "true" or
        // "false".
        param.addHeader("data-decrypt",String.valueOf(dataDecrypt));
        return (R) this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new BaseResultParser<>(type));
    }


    public R addQuery(String key, Object value) {
        param.addQuery(key, value);
        return (R) this;
    }

    public <T> Observable<List<T>> asList(Class<T> type) {
        // The element type has to be passed explicitly, because List<T>.class cannot carry T at
        // runtime.
        ParameterizedTypeImpl parameterType = ParameterizedTypeImpl.get(List.class, type);
        return asParser(new BaseResultParser<>(parameterType));
    }


    public R addEncodedQuery(String key, String value) {
        param.addEncodedQuery(key, value);
        return (R) this;
    }


    /**
     * 根据param构建请求对象，只构建一次
     */
    public final Request buildRequest() {
        // The debug flag is read on every call, not only on the first build.
        boolean debug = rxhttp.wrapper.utils.LogUtil.isDebug();
        // Preparing and logging happen only on the first build. The built request is then kept for
        // later invocations.
        if (request == null) {
            prepareRequest();
            request = param.buildRequest();
            if (debug) {
                rxhttp.wrapper.utils.LogUtil.log(request, getOkClient().cookieJar());
            }
        }
        if (debug) {
            // In debug mode the stored request is replaced on every invocation with a copy tagged
            // under LogTime.class, even when it was already built.
            request = request.newBuilder().tag(LogTime.class, new LogTime()).build();
        }
        return request;
    }


    public R setHeadersBuilder(okhttp3.Headers.Builder aBuilder) {
        param.setHeadersBuilder(aBuilder);
        return (R) this;
    }


    public R setCacheControl(okhttp3.CacheControl cacheControl) {
        param.cacheControl(cacheControl);
        return (R) this;
    }


    public R addNonAsciiHeader(String key, String value) {
        param.addNonAsciiHeader(key, value);
        return (R) this;
    }

    public R setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }


    public R setOkClient(okhttp3.OkHttpClient okClient) {
        // Rejected here so that getOkClient always has a base client. A new client is ignored once
        // getOkClient has cached its result.
        if (okClient == null) {
            throw new IllegalArgumentException("okClient can not be null");
        }
        this.client = okClient;
        return (R) this;
    }


    public R setParam(P param) {
        this.param = param;
        return (R) this;
    }

    public R addPath(String key, Object object) {
        param.addPath(key, object);
        return (R) this;
    }


    /**
     * 设置断点下载开始点
     *
     * @param startIndex 开始下载位置
     */
    public R setStartIndex(long startIndex) {
        // Passes -1 as the end index and does not store the start index for continuing progress.
        return setRangeHeader(startIndex, -1, false);
    }


    /**
     * 设置断点下载区间
     *
     * @param startIndex 开始下载位置
     * @param endIndex   结束下载位置
     */
    public R setRange(long startIndex, long endIndex) {
        return setRangeHeader(startIndex, endIndex, false);
    }


    /**
     * 设置断点下载区间
     *
     * @param startIndex          开始下载位置
     * @param endIndex            结束下载位置
     * @param connectLastProgress 为true时记录开始位置，用于接续上次的进度
     */
    @Override
    public R setRangeHeader(long startIndex, long endIndex, boolean connectLastProgress) {
        param.setRangeHeader(startIndex, endIndex);
        // Only in this case is the start index also stored on param under DownloadOffSize.class.
        if (connectLastProgress) {
            param.tag(DownloadOffSize.class, new DownloadOffSize(startIndex));
        }
        return (R) this;
    }


    /**
     * 同步阻塞的方式执行请求，并把结果解析成类型对象
     *
     * @param parser Parser
     * @param <T>    想要转换的类型
     * @return 想要的类型对象
     */
    public <T> T execute(Parser<T> parser) throws IOException {
        // Runs on the calling thread. The whole response is fetched before the parser sees it.
        return parser.onParse(getResponse());
    }


    /**
     * 设置断点下载开始点
     *
     * @param startIndex          开始下载位置
     * @param connectLastProgress 为true时记录开始位置，用于接续上次的进度
     */
    public R setStartIndexProgress(long startIndex, boolean connectLastProgress) {
        return setRangeHeader(startIndex, -1, connectLastProgress);
    }


    /**
     * 同步阻塞的方式执行请求，并获取Response
     */
    public Response getResponse() throws IOException {
        return newCall().execute();
    }

    /**
     * 使用HttpClientConfig中的client
     */
    public R setSimpleClient() {
        // Like setOkClient, this is ignored once getOkClient has cached a client.
        return setOkClient(HttpClientConfig.okHttpClient);
    }


    /**
     * 同步阻塞的方式执行请求，并将结果解析成指定类型
     */
    public <T> T executeClass(Class<T> type) throws IOException {
        // Uses SimpleParser, not the BaseResultParser that asClass uses, so the blocking and
        // reactive paths parse with different parser types.
        return execute(new rxhttp.wrapper.parse.SimpleParser<>(type));
    }

    public R setSync(){
        async=false;
        return (R) this;
    }



    /**
     * 同步阻塞的方式执行请求，并将结果解析成List
     */
    public <T> List<T> executeList(Class<T> type) throws IOException {
        ParameterizedTypeImpl parameterType = ParameterizedTypeImpl.get(List.class, type);
        return execute(new rxhttp.wrapper.parse.SimpleParser<>(parameterType));
    }

    public R setUrl(String url) {
        param.setUrl(url);
        return (R) this;
    }


    /**
     * 同步阻塞的方式执行请求，并将结果解析成String
     */
    public String executeString() throws IOException {
        return executeClass(String.class);
    }


    /**
     * 声明同步请求
     * 该方法和 setSync() 完全等效,所以不推荐再使用该方法
     *
     * @return this
     */
    @Deprecated
    public R asSync() {
        return setSync();
    }


    public <T> R addTag(Class<? super T> type, T tag) {
        param.tag(type, tag);
        return (R) this;
    }


    public R tag(Object tag) {
        param.tag(tag);
        return (R) this;
    }

    public CacheStrategy getCacheStrategy() {
        return param.getCacheStrategy();
    }


    public R setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    public String getHeader(String key) {
        return param.getHeader(key);
    }


    public okhttp3.Headers getHeaders() {
        return param.getHeaders();
    }


    public okhttp3.Headers.Builder getHeadersBuilder() {
        return param.getHeadersBuilder();
    }


    /**
     * A new client is derived only when some setting differs from the base client: a non-zero
     * timeout, or a cache mode other than ONLY_NETWORK. Otherwise the base client itself is
     * returned. Either way the result is cached on the first call.
     */
    public okhttp3.OkHttpClient getOkClient() {
        okhttp3.OkHttpClient client = cachedClient;
        if (client != null) return client;
        client = this.client;
        okhttp3.OkHttpClient.Builder builder = null;

        // All overrides share one builder, so the three timeouts and the cache strategy end up on
        // a single derived client.
        if (connectTimeout != 0) {
            builder = client.newBuilder();
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }

        if (readTimeout != 0) {
            builder = builder == null ? client.newBuilder() : builder;
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }

        if (writeTimeout != 0) {
            builder = builder == null ? client.newBuilder() : builder;
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }

        // Every mode except ONLY_NETWORK adds the cache-strategy object. The base client is
        // therefore used unchanged only for network-only requests with no timeout overrides.
        if (param.getCacheMode() != CacheMode.ONLY_NETWORK) {
            builder = builder == null ? client.newBuilder() : builder;
            builder.addInterceptor(new rxhttp.wrapper.intercept.CacheInterceptor(getCacheStrategy()));
        }

        if (builder != null) {
            client = builder.build();
        }
        //缓存生成的client，之后直接返回
        cachedClient = client;
        return client;
    }


    public P getParam() {
        return param;
    }


    public String getRelativeUrl() {
        return param.getSimpleUrl();
    }

    /**
     * 为param的url拼接基础域名
     *
     * @param param P
     */
    private P applyBaseUrl(P param) {
        //merge url
        String relativeUrl = param.getSimpleUrl();
        // DefaultApi.baseUrl is read each time this runs, not captured at construction.
        String newUrl = joinUrl(relativeUrl, System.getProperty("store.baseUrl", DefaultApi.baseUrl));
        param.setUrl(newUrl);
        return param;
    }

    /**
     * 拼接url，url以http开头时直接返回
     *
     * @param url     请求地址
     * @param baseUrl 基础域名
     * @return 新的Url
     */
    private static String joinUrl(String url, String baseUrl) {
        // Any url starting with "http", which includes "https", is taken as absolute and returned
        // unchanged. A null url throws NullPointerException.
        if (url.startsWith("http")) return url;
        if (url.startsWith("/")) {
            if (baseUrl.endsWith("/")) {
                return baseUrl + url.substring(1);
            }
            return baseUrl + url;
        }
        if (baseUrl.endsWith("/")) {
            return baseUrl + url;
        }
        return baseUrl + '/' + url;
    }

    private R applyConverter(P param) {
        param.tag(IConverter.class, converter);
        return (R) this;
    }


}
