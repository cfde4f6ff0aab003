// Stand-in for rxhttp 2.6.x rxhttp.wrapper.callback.IConverter (JitPack-only RxHttp): turns a response body
// into an object of the given type.
package rxhttp.wrapper.callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface IConverter {
    <T> T convert(ResponseBody body, Type type) throws IOException;
}
