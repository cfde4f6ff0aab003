// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.Method (JitPack-only RxHttp): the HTTP method of a Param.
package rxhttp.wrapper.param;

public enum Method {
    GET, HEAD, POST, PUT, PATCH, DELETE;

    public boolean isGet() { return this == GET; }

    public boolean isPost() { return this == POST; }
}
