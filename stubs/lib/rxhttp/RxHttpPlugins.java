// Stand-in for rxhttp 2.6.x rxhttp.RxHttpPlugins (JitPack-only RxHttp): the global OkHttpClient, converter,
// param hook and debug switch, and cancelling of calls.
package rxhttp;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Function;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import rxhttp.wrapper.callback.IConverter;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.utils.LogUtil;

public final class RxHttpPlugins {
    private static final RxHttpPlugins plugins = new RxHttpPlugins();
    private static final Gson GSON = new Gson();

    private OkHttpClient okClient;
    private Function<? super Param<?>, ? extends Param<?>> onParamAssembly;
    private final IConverter converter = new IConverter() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T convert(ResponseBody body, Type type) throws IOException {
            String text = body.string();
            if (type == String.class) return (T) text;
            T t = GSON.fromJson(text, type);
            if (t == null) throw new IllegalStateException("GsonConverter Could not deserialize body as " + type);
            return t;
        }
    };

    private RxHttpPlugins() {
    }

    /** Sets the default client; returns the plugins for setDebug / setOnParamAssembly. */
    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        plugins.okClient = okHttpClient;
        return plugins;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (plugins.okClient == null) {
            plugins.okClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return plugins.okClient;
    }

    public static IConverter getConverter() {
        return plugins.converter;
    }

    public RxHttpPlugins setDebug(boolean debug, boolean segmentPrint) {
        LogUtil.setDebug(debug, segmentPrint);
        return this;
    }

    /** A hook every param passes through when its request is built (unless assembly is disabled on it). */
    public RxHttpPlugins setOnParamAssembly(Function<? super Param<?>, ? extends Param<?>> onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    public static Param<?> onParamAssembly(Param<?> param) {
        Function<? super Param<?>, ? extends Param<?>> f = plugins.onParamAssembly;
        if (f == null) return param;
        try {
            Param<?> result = f.apply(param);
            if (result == null) throw new NullPointerException("onParamAssembly return must not be null");
            return result;
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** Cancels every queued and running call of the default client. */
    public static void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    /** Cancels the default client's calls whose request tag (Param.tag(Object)) equals tag. */
    public static void cancelAll(Object tag) {
        if (tag == null) return;
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : dispatcher.runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
