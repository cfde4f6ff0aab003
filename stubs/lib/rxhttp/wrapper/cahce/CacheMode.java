// Stand-in for rxhttp 2.6.x rxhttp.wrapper.cahce.CacheMode (JitPack-only RxHttp; the package name is spelled
// "cahce" there too). The project only ever uses network-only requests.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    ONLY_NETWORK
}
