// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.BodyParam (JitPack-only RxHttp): a request whose body is set
// as a whole (file, text, bytes, RequestBody or an object serialised to JSON).
package rxhttp.wrapper.param;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.ByteString;

public class BodyParam extends AbstractBodyParam<BodyParam> {
    private RequestBody body;

    public BodyParam(String url, Method method) {
        super(url, method);
    }

    /** A body param has no key/value members, so key/value pairs go into the query string. */
    @Override
    public BodyParam add(String key, Object value) {
        return addQuery(key, value);
    }

    public BodyParam setBody(RequestBody requestBody) {
        body = requestBody;
        return this;
    }

    public BodyParam setBody(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return setBody(file, type == null ? null : MediaType.parse(type));
    }

    public BodyParam setBody(File file, MediaType mediaType) { return setBody(RequestBody.create(mediaType, file)); }
    public BodyParam setBody(String content, MediaType mediaType) { return setBody(RequestBody.create(mediaType, content)); }
    public BodyParam setBody(ByteString content, MediaType mediaType) { return setBody(RequestBody.create(mediaType, content)); }
    public BodyParam setBody(byte[] content, MediaType mediaType) { return setBody(RequestBody.create(mediaType, content)); }

    public BodyParam setBody(byte[] content, MediaType mediaType, int offset, int byteCount) {
        return setBody(RequestBody.create(mediaType, content, offset, byteCount));
    }

    public BodyParam setJsonBody(Object object) {
        return setBody(RequestBody.create(JSON, GSON.toJson(object)));
    }

    @Override
    protected RequestBody buildBody() {
        return body != null ? body : RequestBody.create(null, new byte[0]);
    }
}
