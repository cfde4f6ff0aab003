// Stand-in for rxhttp 2.6.x rxhttp.wrapper.parse.SimpleParser (JitPack-only RxHttp): parses the whole body as T,
// T taken from the subclass's type argument (object : SimpleParser<X>() {}) or given to the constructor.
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.wrapper.utils.ConverterKt;

public class SimpleParser<T> implements Parser<T> {
    protected Type mType;

    protected SimpleParser() {
        mType = typeArgument(getClass());
    }

    public SimpleParser(Type type) {
        mType = type;
    }

    static Type typeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) throw new RuntimeException("Missing type parameter.");
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    @Override
    public T onParse(Response response) throws IOException {
        return ConverterKt.convert(response, mType);
    }
}
