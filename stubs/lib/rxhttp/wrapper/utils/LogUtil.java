// Stand-in for rxhttp 2.6.x rxhttp.wrapper.utils.LogUtil (JitPack-only RxHttp): debug logging of requests
// (switched on by RxHttpPlugins.setDebug).
package rxhttp.wrapper.utils;

import android.util.Log;

import okhttp3.CookieJar;
import okhttp3.Request;

public class LogUtil {
    private static final String TAG = "RxHttp";
    private static boolean debug;
    private static boolean segmentPrint;

    public static void setDebug(boolean debug, boolean segmentPrint) {
        LogUtil.debug = debug;
        LogUtil.segmentPrint = segmentPrint;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(Request request, CookieJar cookieJar) {
        if (!debug) return;
        StringBuilder text = new StringBuilder("<------ request start ------>\n")
                .append(request.method()).append(' ').append(request.url()).append('\n')
                .append(request.headers());
        if (cookieJar != null) text.append("Cookie: ").append(cookieJar.loadForRequest(request.url())).append('\n');
        String s = text.toString();
        int step = segmentPrint ? 3800 : Math.max(s.length(), 1);
        for (int i = 0; i < s.length(); i += step) Log.d(TAG, s.substring(i, Math.min(s.length(), i + step)));
    }
}
