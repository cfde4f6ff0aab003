// Stand-in for rxhttp 2.6.x rxhttp.wrapper.utils.LogTime (JitPack-only RxHttp): request tag recording when the
// request started, for debug logging.
package rxhttp.wrapper.utils;

public class LogTime {
    public final long startTime = System.currentTimeMillis();
}
