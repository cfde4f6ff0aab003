// Stand-in for rxhttp 2.6.x rxhttp.wrapper.OkHttpCompat (JitPack-only RxHttp): small helpers over OkHttp 3.
package rxhttp.wrapper;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpCompat {
    /** Body length in bytes from the body or the Content-Length header, -1 if unknown. */
    public static long getContentLength(Response response) {
        ResponseBody body = response.body();
        long length = body == null ? -1 : body.contentLength();
        if (length >= 0) return length;
        String header = response.header("Content-Length");
        try {
            return header == null ? -1 : Long.parseLong(header);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
