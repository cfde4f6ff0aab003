// Stand-in for rxhttp 2.6.x rxhttp.wrapper.param.NoBodyParam (JitPack-only RxHttp): GET/HEAD, parameters
// go into the query string.
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class NoBodyParam extends Param<NoBodyParam> {
    public NoBodyParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public NoBodyParam add(String key, Object value) {
        return addQuery(key, value);
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }
}
