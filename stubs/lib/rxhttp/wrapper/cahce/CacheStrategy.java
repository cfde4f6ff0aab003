// Stand-in for rxhttp 2.6.x rxhttp.wrapper.cahce.CacheStrategy (JitPack-only RxHttp): cache key, validity and
// mode of one request.
package rxhttp.wrapper.cahce;

public class CacheStrategy {
    private String cacheKey;
    private long cacheValidTime = Long.MAX_VALUE;
    private CacheMode cacheMode = CacheMode.ONLY_NETWORK;

    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
    public void setCacheValidTime(long cacheValidTime) { this.cacheValidTime = cacheValidTime; }
    public CacheMode getCacheMode() { return cacheMode; }
    public void setCacheMode(CacheMode cacheMode) { this.cacheMode = cacheMode; }
}
