// Stand-in for rxhttp 2.6.x rxhttp.wrapper.intercept.CacheInterceptor (JitPack-only RxHttp). The only cache
// mode this project has is ONLY_NETWORK, so every request goes to the network unchanged.
package rxhttp.wrapper.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import rxhttp.wrapper.cahce.CacheStrategy;

public class CacheInterceptor implements Interceptor {
    private final CacheStrategy cacheStrategy;

    public CacheInterceptor(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
