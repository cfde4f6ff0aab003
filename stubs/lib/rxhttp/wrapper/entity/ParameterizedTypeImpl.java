// Stand-in for rxhttp 2.6.x rxhttp.wrapper.entity.ParameterizedTypeImpl (JitPack-only RxHttp): a parameterised
// type such as List<T> built at run time.
package rxhttp.wrapper.entity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ParameterizedTypeImpl implements ParameterizedType {
    private final Class<?> rawType;
    private final Type[] actualTypes;

    private ParameterizedTypeImpl(Class<?> rawType, Type[] actualTypes) {
        this.rawType = rawType;
        this.actualTypes = actualTypes;
    }

    /** rawType<actualTypes...> */
    public static ParameterizedTypeImpl get(Class<?> rawType, Type... actualTypes) {
        return new ParameterizedTypeImpl(rawType, actualTypes.clone());
    }

    @Override public Type[] getActualTypeArguments() { return actualTypes.clone(); }
    @Override public Type getRawType() { return rawType; }
    @Override public Type getOwnerType() { return null; }
}
