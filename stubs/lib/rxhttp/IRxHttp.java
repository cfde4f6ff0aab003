// Stand-in for rxhttp 2.6.x rxhttp.IRxHttp (JitPack-only RxHttp): anything that can make the OkHttp call for a
// request; the await extensions (toParser, toClass, toDownload) work on it.
package rxhttp;

import okhttp3.Call;

public interface IRxHttp {
    Call newCall();
}
