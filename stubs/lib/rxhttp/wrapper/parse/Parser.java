// Stand-in for rxhttp 2.6.x rxhttp.wrapper.parse.Parser (JitPack-only RxHttp): turns an OkHttp response into T.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
