// Stand-in for rxhttp 2.6.x rxhttp.wrapper.exception.ParseException (JitPack-only RxHttp): a response that could
// not be turned into the wanted result (business error code, or a non-2xx status).
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    private final String errorCode;
    private final String requestUrl;

    public ParseException(String code, String message, Response response) {
        super(message);
        errorCode = code;
        requestUrl = response == null ? null : response.request().url().toString();
    }

    @Override
    public String toString() {
        return getClass().getName() + ": code=" + errorCode + ", message=" + getMessage() + ", url=" + requestUrl;
    }
}
