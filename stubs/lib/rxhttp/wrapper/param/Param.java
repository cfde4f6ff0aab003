// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.Param (the JitPack-only RxHttp library): url, method,
// headers, query, tags and cache settings of one request, turned into an OkHttp Request. Only the members
// this project calls.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cahce.CacheStrategy;

@SuppressWarnings("unchecked")
public abstract class Param<P extends Param<P>> {
    private String url;
    private final Method method;
    private Headers.Builder headersBuilder = new Headers.Builder();
    private final List<String[]> queries = new ArrayList<>();   // {key, value, "encoded" or null}
    private final Map<Class<?>, Object> tags = new LinkedHashMap<>();
    private CacheControl cacheControl;
    /**
     * Key, valid time and mode are only stored here: buildRequest does not attach them to the
     * request, and this stub's cache interceptor ignores them, so every call goes to the network.
     * In RxHttp the strategy drives its cache interceptor, and its CacheMode includes modes that
     * read from or write to a cache.
     */
    private final CacheStrategy cacheStrategy = new CacheStrategy();
    private boolean assemblyEnabled = true;

    protected Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public static NoBodyParam get(String url) { return new NoBodyParam(url, Method.GET); }
    public static NoBodyParam head(String url) { return new NoBodyParam(url, Method.HEAD); }
    public static BodyParam postBody(String url) { return new BodyParam(url, Method.POST); }
    public static FormParam postForm(String url) { return new FormParam(url, Method.POST); }
    public static JsonParam postJson(String url) { return new JsonParam(url, Method.POST); }
    public static JsonArrayParam postJsonArray(String url) { return new JsonArrayParam(url, Method.POST); }
    public static BodyParam putBody(String url) { return new BodyParam(url, Method.PUT); }
    public static FormParam putForm(String url) { return new FormParam(url, Method.PUT); }
    public static JsonParam putJson(String url) { return new JsonParam(url, Method.PUT); }
    public static JsonArrayParam putJsonArray(String url) { return new JsonArrayParam(url, Method.PUT); }
    public static BodyParam patchBody(String url) { return new BodyParam(url, Method.PATCH); }
    public static FormParam patchForm(String url) { return new FormParam(url, Method.PATCH); }
    public static JsonParam patchJson(String url) { return new JsonParam(url, Method.PATCH); }
    public static JsonArrayParam patchJsonArray(String url) { return new JsonArrayParam(url, Method.PATCH); }
    public static BodyParam deleteBody(String url) { return new BodyParam(url, Method.DELETE); }
    public static FormParam deleteForm(String url) { return new FormParam(url, Method.DELETE); }
    public static JsonParam deleteJson(String url) { return new JsonParam(url, Method.DELETE); }
    public static JsonArrayParam deleteJsonArray(String url) { return new JsonArrayParam(url, Method.DELETE); }

    /** The body sent with the request; null for GET/HEAD. */
    public abstract RequestBody getRequestBody();

    /** Adds one parameter: a query parameter here, a body member in the body params. */
    public abstract P add(String key, Object value);

    public P addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return (P) this;
    }

    public Method getMethod() { return method; }
    public P setUrl(String url) { this.url = url; return (P) this; }
    public String getSimpleUrl() { return url; }

    public HttpUrl getHttpUrl() {
        HttpUrl base = HttpUrl.get(url);
        if (queries.isEmpty()) return base;
        HttpUrl.Builder b = base.newBuilder();
        for (String[] q : queries) {
            if (q[2] != null) b.addEncodedQueryParameter(q[0], q[1]);
            else b.addQueryParameter(q[0], q[1]);
        }
        return b.build();
    }

    public String getUrl() {
        return HttpUrl.parse(url) == null ? url : getHttpUrl().toString();
    }

    public P addPath(String name, Object value) {
        url = url.replace("{" + name + "}", HttpUrl.get("http://h/").newBuilder()
                .addPathSegment(String.valueOf(value)).build().encodedPath().substring(1));
        return (P) this;
    }

    private P query(String key, Object value, boolean encoded, boolean replace) {
        if (replace) removeAllQuery(key);
        queries.add(new String[]{key, value == null ? null : String.valueOf(value), encoded ? "encoded" : null});
        return (P) this;
    }

    public P addQuery(String key, Object value) { return query(key, value, false, false); }
    public P addEncodedQuery(String key, Object value) { return query(key, value, true, false); }
    public P setQuery(String key, Object value) { return query(key, value, false, true); }
    public P setEncodedQuery(String key, Object value) { return query(key, value, true, true); }

    public P addAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) addQuery(e.getKey(), e.getValue());
        return (P) this;
    }

    public P addAllEncodedQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) addEncodedQuery(e.getKey(), e.getValue());
        return (P) this;
    }

    public P setAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) setQuery(e.getKey(), e.getValue());
        return (P) this;
    }

    public P setAllEncodedQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) setEncodedQuery(e.getKey(), e.getValue());
        return (P) this;
    }

    public P removeAllQuery(String key) {
        for (int i = queries.size() - 1; i >= 0; i--) if (queries.get(i)[0].equals(key)) queries.remove(i);
        return (P) this;
    }

    public P removeAllQuery() { queries.clear(); return (P) this; }

    public String getHeader(String key) { return headersBuilder.get(key); }
    public Headers getHeaders() { return headersBuilder.build(); }
    public Headers.Builder getHeadersBuilder() { return headersBuilder; }
    public P setHeadersBuilder(Headers.Builder builder) { headersBuilder = builder; return (P) this; }
    public P addHeader(String key, String value) { headersBuilder.add(key, value); return (P) this; }
    public P addHeader(String line) { headersBuilder.add(line); return (P) this; }
    public P addNonAsciiHeader(String key, String value) { headersBuilder.addUnsafeNonAscii(key, value); return (P) this; }
    public P setHeader(String key, String value) { headersBuilder.set(key, value); return (P) this; }
    public P removeAllHeader(String key) { headersBuilder.removeAll(key); return (P) this; }
    public P addAllHeader(Headers headers) { headersBuilder.addAll(headers); return (P) this; }

    public P addAllHeader(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) addHeader(e.getKey(), e.getValue());
        return (P) this;
    }

    public P setAllHeader(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) setHeader(e.getKey(), e.getValue());
        return (P) this;
    }

    /** Range header for a partial download; endIndex < 0 means "to the end". */
    public P setRangeHeader(long startIndex, long endIndex) {
        // This stub only sets the RANGE header. RxHttp's own setRangeHeader also tags the request
        // with a DownloadOffSize holding startIndex, and this stub never creates that tag.
        return setHeader("RANGE", "bytes=" + startIndex + "-" + (endIndex < 0 ? "" : String.valueOf(endIndex)));
    }

    public P setAssemblyEnabled(boolean enabled) { assemblyEnabled = enabled; return (P) this; }
    public boolean isAssemblyEnabled() { return assemblyEnabled; }
    public P tag(Object tag) { return tag(Object.class, tag); }
    public <T> P tag(Class<? super T> type, T tag) { tags.put(type, tag); return (P) this; }
    public P cacheControl(CacheControl cacheControl) { this.cacheControl = cacheControl; return (P) this; }
    public CacheStrategy getCacheStrategy() { return cacheStrategy; }
    public P setCacheKey(String key) { cacheStrategy.setCacheKey(key); return (P) this; }
    public P setCacheValidTime(long millis) { cacheStrategy.setCacheValidTime(millis); return (P) this; }
    public P setCacheMode(CacheMode mode) { cacheStrategy.setCacheMode(mode); return (P) this; }
    public CacheMode getCacheMode() { return cacheStrategy.getCacheMode(); }

    /** Runs the global param hook (RxHttpPlugins.setOnParamAssembly) once, then builds the OkHttp request. */
    public Request buildRequest() {
        Param<?> p = assemblyEnabled ? RxHttpPlugins.onParamAssembly(this) : this;
        Request.Builder b = new Request.Builder().url(p.getHttpUrl()).headers(p.getHeaders())
                .method(p.method.name(), p.getRequestBody());
        if (p.cacheControl != null) b.cacheControl(p.cacheControl);
        for (Map.Entry<Class<?>, Object> e : p.tags.entrySet()) b.tag((Class<Object>) e.getKey(), e.getValue());
        return b.build();
    }
}
