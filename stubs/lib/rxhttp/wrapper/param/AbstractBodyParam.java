// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.AbstractBodyParam (JitPack-only RxHttp): a Param with a
// request body, optionally capped in size.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class AbstractBodyParam<P extends AbstractBodyParam<P>> extends Param<P> {
    static final Gson GSON = new Gson();
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private long uploadMaxLength = Long.MAX_VALUE;

    protected AbstractBodyParam(String url, Method method) {
        super(url, method);
    }

    /** The body as built from this param's content. */
    protected abstract RequestBody buildBody();

    public P setUploadMaxLength(long maxLength) {
        uploadMaxLength = maxLength;
        return (P) this;
    }

    @Override
    public final RequestBody getRequestBody() {
        RequestBody body = buildBody();
        long length;
        try {
            length = body.contentLength();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (length > uploadMaxLength) {
            throw new IllegalArgumentException("The contentLength cannot be greater than " + uploadMaxLength + " bytes, the current contentLength is " + length + " bytes");
        }
        return body;
    }
}
