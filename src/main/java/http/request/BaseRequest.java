package http.request;

import app.device.util.ApiConfig2;

import app.http.BaseResultParser;
import app.http.HttpClientConfig;

import d.a.a.b.h0;
import d.a.a.b.p0;
import d.a.a.f.g_2;

import h.b0;
import h.d0;
import h.e_2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import http.request.i_2;
import http.request.m;
import http.request.n;
import http.request.y;
import l.b0.c.b_2;
import l.b0.d.c_2;
import l.b0.g.a_2;
import l.b0.g.f_2;
import l.b0.k.d_2;
import l.b0.n.h_2;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * 请求基类，封装参数、请求头、缓存及超时等设置
 */
public class BaseRequest<P extends l.b0.j.t, R extends BaseRequest> extends i_2 {

    /**
     * Built at most once by buildCall and then reused, so param changes made after the first build
     * are not in it. In debug mode buildCall still replaces it on every call.
     */
    public b0 call;

    /**
     * Base client for getOkClient. setOkClient refuses null, so this field stays non-null.
     */
    private h.z client = y.i();
    public P param;
    /**
     * Filled by the first getOkClient call and returned from then on. Client, timeout and
     * cache-mode changes made afterwards have no effect on it.
     */
    private h.z cachedClient; //根据超时、缓存等设置生成的client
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
     * Stored on param under c_2.class by prepareRequest, just before the first build.
     */
    public c_2 cacheProtocol = y.f();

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
    public static FormRequest getRequestX(String url, Object... formatArgs) {
        return new FormRequest(l.b0.j.s.f(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest getRequestS(String url, Object... formatArgs) {
        return new BodyRequest(l.b0.j.s.g(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest getRequestT(String url, Object... formatArgs) {
        return new MultipartRequest(l.b0.j.s.h(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest getRequestV(String url, Object... formatArgs) {
        return new JsonObjectRequest(l.b0.j.s.i(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest getRequestU(String url, Object... formatArgs) {
        return new JsonRequest(l.b0.j.s.j(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest postRequestS(String url, Object... formatArgs) {
        return new BodyRequest(l.b0.j.s.k(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest postRequestT(String url, Object... formatArgs) {
        return new MultipartRequest(l.b0.j.s.l(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest postRequestV(String url, Object... formatArgs) {
        return new JsonObjectRequest(l.b0.j.s.m(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest postRequestU(String url, Object... formatArgs) {
        return new JsonRequest(l.b0.j.s.n(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest putRequestS(String url, Object... formatArgs) {
        return new BodyRequest(l.b0.j.s.o(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest putRequestT(String url, Object... formatArgs) {
        return new MultipartRequest(l.b0.j.s.p(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest putRequestV(String url, Object... formatArgs) {
        return new JsonObjectRequest(l.b0.j.s.q(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest putRequestU(String url, Object... formatArgs) {
        return new JsonRequest(l.b0.j.s.r(formatUrl(url, formatArgs)));
    }


    /**
     * 创建BodyRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static BodyRequest deleteRequestS(String url, Object... formatArgs) {
        return new BodyRequest(l.b0.j.s.a(formatUrl(url, formatArgs)));
    }


    /**
     * 创建MultipartRequest，支持上传文件
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static MultipartRequest deleteRequestT(String url, Object... formatArgs) {
        return new MultipartRequest(l.b0.j.s.b(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonObjectRequest
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonObjectRequest deleteRequestV(String url, Object... formatArgs) {
        return new JsonObjectRequest(l.b0.j.s.c(formatUrl(url, formatArgs)));
    }


    /**
     * 创建JsonRequest，参数可以是Json数组
     * <p>
     *
     * @param url        请求地址，可含占位符
     * @param formatArgs 用于url中占位符
     */
    public static JsonRequest deleteRequestU(String url, Object... formatArgs) {
        return new JsonRequest(l.b0.j.s.d(formatUrl(url, formatArgs)));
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

    public static FormRequest patch(String url, Object... formatArgs) {
        return new FormRequest(l.b0.j.s.e(formatUrl(url, formatArgs)));
    }

    /**
     * Runs once, from the first buildCall. The cache protocol is attached before the url is joined
     * with the base url.
     */
    private final void prepareRequest() {
        applyCacheProtocol(param);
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

    public boolean hasCache() {
        return param.z();
    }


    /**
     * 使用指定的parser解析响应结果
     *
     * @param parser 自定义Parser
     * @param <T>    想要转换的类型
     */
    @Override
    public <T> h0<T> D(d_2<T> parser, p0 scheduler, g_2<l.b0.g.g_2> progressConsumer) {
        // Async requests go through m and requests marked with setSync go through n. Both receive
        // this request.
        return (async ? new m(this) : new n(this)).B8(parser, scheduler, progressConsumer);
    }

    public R addParamMap(Map<String, ?> paramsMap) {
        param.v(paramsMap);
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
        param.Z(headers);
        return (R) this;
    }

    /*
     * 移除指定key对应的Header
     * @param name Header key
     */
    public R removeHeader(String name) {
        param.q(name);
        return (R) this;
    }

    public R setHeaders(h.u headers) {
        param.a0(headers);
        return (R) this;
    }


    public R clearHeaders() {
        param.c0();
        return (R) this;
    }


    /**
     * 批量添加查询参数
     *
     * @param query 查询参数
     */
    public R addQueryMap(Map<String, ?> query) {
        param.F(query);
        return (R) this;
    }


    /**
     * 将指定key对应的query参数移除
     *
     * @param key query key
     */
    public R removeQueryParam(String key) {
        param.k(key);
        return (R) this;
    }

    /**
     * 批量添加已编码的查询参数
     *
     * @param encodedQuery 已编码的查询参数
     */
    public R addEncodedQueryMap(Map<String, ?> encodedQuery) {
        param.f0(encodedQuery);
        return (R) this;
    }



    /**
     * 批量添加已编码的请求头
     *
     * @param headers 请求头
     */
    public R addEncodedHeaderMap(Map<String, String> headers) {
        param.g(headers);
        return (R) this;
    }


    public R addParam(String key, Object value) {
        param.Q(key, value);
        return (R) this;
    }



    /**
     * 批量添加已编码的参数
     */
    public R addEncodedParamMap(Map<String, ?> params) {
        param.o(params);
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
        param.i(line);
        return (R) this;
    }


    public R setLogEnabled(boolean enableLog) {
        param.B(enableLog);
        return (R) this;
    }

    /**
     * 添加请求头
     *
     * @param key   请求头key
     * @param value 请求头value
     */
    public R addHeader(String key, String value) {
        param.d(key, value);
        return (R) this;
    }


    /**
     * 设置缓存key
     *
     * @param cacheKey 缓存所对应的key
     */
    public R setCacheKey(String cacheKey) {
        param.j(cacheKey);
        return (R) this;
    }


    public R addHeaderIf(String key, String value, boolean add) {
        if (add) {
            param.d(key, value);
        }
        return (R) this;
    }

    /**
     * 设置缓存模式
     *
     * @param cacheMode 缓存模式
     */
    public R setCacheMode(CacheMode cacheMode) {
        param.Y(cacheMode);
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
        param.W(cacheValidTime);
        return (R) this;
    }

    /**
     * 替换请求头
     *
     * @param key   Header key
     * @param value Header value
     */
    public R setHeader(String key, String value) {
        param.s(key, value);
        return (R) this;
    }

    /**
     * 用当前请求创建Call对象
     */
    @Override
    public final e_2 b() {
        // The call and the client are both cached after first use, so builder calls made later do
        // not change what a second b() sends.
        b0 call = buildCall();
        return getOkClient().a(call);
    }


    public R addFormValue(String key, Object value) {
        param.H(key, value);
        return (R) this;
    }


    public R setDataDecrypt(boolean dataDecrypt){
        // Same call as addHeader, so the flag is sent as "data-decrypt" with the text "true" or
        // "false".
        param.d("data-decrypt",String.valueOf(dataDecrypt));
        return (R) this;
    }

    public <T> h0<T> asClass(Class<T> type) {
        return C(new BaseResultParser<>(type));
    }


    public R addQuery(String key, Object value) {
        param.G(key, value);
        return (R) this;
    }

    public <T> h0<List<T>> asList(Class<T> type) {
        // The element type has to be passed explicitly, because List<T>.class cannot carry T at
        // runtime.
        f_2 parameterType = f_2.a(List.class, type);
        return C(new BaseResultParser<>(parameterType));
    }


    public R addEncodedQuery(String key, String value) {
        param.b(key, value);
        return (R) this;
    }


    /**
     * 根据param构建请求对象，只构建一次
     */
    public final b0 buildCall() {
        // The debug flag is read on every call, not only on the first build.
        boolean debug = l.b0.n.i_2.f();
        // Preparing and logging happen only on the first build. The built call is then kept for
        // later invocations.
        if (call == null) {
            prepareRequest();
            call = param.R();
            if (debug) {
                l.b0.n.i_2.k(call, getOkClient().j());
            }
        }
        if (debug) {
            // In debug mode the stored call is replaced on every invocation with a copy tagged
            // under h_2.class, even when it was already built.
            call = call.h().o(h_2.class, new h_2()).b();
        }
        return call;
    }


    public R setHeadersBuilder(h.u.a_2 aBuilder) {
        param.U(aBuilder);
        return (R) this;
    }


    public R setCacheControl(h.d_2 cacheControl) {
        param.J(cacheControl);
        return (R) this;
    }


    public R addEncodedForm(String key, String value) {
        param.M(key, value);
        return (R) this;
    }

    public R setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (R) this;
    }


    public R setOkClient(h.z okClient) {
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

    public R addObjectParam(String key, Object object) {
        param.O(key, object);
        return (R) this;
    }


    /**
     * 设置断点下载开始点
     *
     * @param startIndex 开始下载位置
     */
    public R setStartIndex(long startIndex) {
        // Passes -1 as the end index and does not store the start index for continuing progress.
        return a(startIndex, -1, false);
    }


    /**
     * 设置断点下载区间
     *
     * @param startIndex 开始下载位置
     * @param endIndex   结束下载位置
     */
    public R setRange(long startIndex, long endIndex) {
        return a(startIndex, endIndex, false);
    }


    /**
     * 设置断点下载区间
     *
     * @param startIndex          开始下载位置
     * @param endIndex            结束下载位置
     * @param connectLastProgress 为true时记录开始位置，用于接续上次的进度
     */
    @Override
    public R a(long startIndex, long endIndex, boolean connectLastProgress) {
        param.b0(startIndex, endIndex);
        // Only in this case is the start index also stored on param under a_2.class.
        if (connectLastProgress) {
            param.P(a_2.class, new a_2(startIndex));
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
    public <T> T execute(d_2<T> parser) throws IOException {
        // Runs on the calling thread. The whole response is fetched before the parser sees it.
        return parser.a(getResponse());
    }


    /**
     * 设置断点下载开始点
     *
     * @param startIndex          开始下载位置
     * @param connectLastProgress 为true时记录开始位置，用于接续上次的进度
     */
    public R setStartIndexProgress(long startIndex, boolean connectLastProgress) {
        return a(startIndex, -1, connectLastProgress);
    }


    /**
     * 同步阻塞的方式执行请求，并获取Response
     */
    public d0 getResponse() throws IOException {
        return b().X();
    }

    /**
     * 使用HttpClientConfig中的client
     */
    public R useDefaultClient() {
        // Like setOkClient, this is ignored once getOkClient has cached a client.
        return setOkClient(HttpClientConfig.okHttpClient);
    }


    /**
     * 同步阻塞的方式执行请求，并将结果解析成指定类型
     */
    public <T> T executeClass(Class<T> type) throws IOException {
        // Uses l.b0.k.e_2, not the BaseResultParser that asClass uses, so the blocking and
        // reactive paths parse with different parser types.
        return execute(new l.b0.k.e_2<>(type));
    }

    public R setSync(){
        async=false;
        return (R) this;
    }



    /**
     * 同步阻塞的方式执行请求，并将结果解析成List
     */
    public <T> List<T> executeList(Class<T> type) throws IOException {
        f_2 parameterType = f_2.a(List.class, type);
        return execute(new l.b0.k.e_2<>(parameterType));
    }

    public R setUrl(String url) {
        param.r(url);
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
        param.P(type, tag);
        return (R) this;
    }


    public R setTag(Object tag) {
        param.y(tag);
        return (R) this;
    }

    public b_2 getCacheStrategy() {
        return param.L();
    }


    public R setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (R) this;
    }

    public String getHeader(String key) {
        return param.getHeader(key);
    }


    public h.u getHeaders() {
        return param.a();
    }


    public h.u.a_2 getHeadersBuilder() {
        return param.w();
    }


    /**
     * A new client is derived only when some setting differs from the base client: a non-zero
     * timeout, or a cache mode other than ONLY_NETWORK. Otherwise the base client itself is
     * returned. Either way the result is cached on the first call.
     */
    public h.z getOkClient() {
        h.z client = cachedClient;
        if (client != null) return client;
        client = this.client;
        h.z.b_2 builder = null;

        // All overrides share one builder, so the three timeouts and the cache strategy end up on
        // a single derived client.
        if (connectTimeout != 0) {
            builder = client.t();
            builder.i(connectTimeout, TimeUnit.MILLISECONDS);
        }

        if (readTimeout != 0) {
            builder = builder == null ? client.t() : builder;
            builder.C(readTimeout, TimeUnit.MILLISECONDS);
        }

        if (writeTimeout != 0) {
            builder = builder == null ? client.t() : builder;
            builder.J(writeTimeout, TimeUnit.MILLISECONDS);
        }

        // Every mode except ONLY_NETWORK adds the cache-strategy object. The base client is
        // therefore used unchanged only for network-only requests with no timeout overrides.
        if (param.e() != CacheMode.ONLY_NETWORK) {
            builder = builder == null ? client.t() : builder;
            builder.a(new l.b0.i.a_2(getCacheStrategy()));
        }

        if (builder != null) {
            client = builder.d();
        }
        //缓存生成的client，之后直接返回
        cachedClient = client;
        return client;
    }


    public P getParam() {
        return param;
    }


    public String getRelativeUrl() {
        return param.h();
    }

    /**
     * 为param的url拼接基础域名
     *
     * @param param P
     */
    private P applyBaseUrl(P param) {
        //merge url
        String relativeUrl = param.h();
        // ApiConfig2.baseUrl is read each time this runs, not captured at construction.
        String newUrl = joinUrl(relativeUrl, ApiConfig2.baseUrl);
        param.r(newUrl);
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

    private R applyCacheProtocol(P param) {
        param.P(c_2.class, cacheProtocol);
        return (R) this;
    }


}
