// Stand-in for rxhttp 2.6.x rxhttp.wrapper.parse.TypeParser (JitPack-only RxHttp): base of parsers that need the
// type argument(s) of T (e.g. to parse BaseResult<T>); subclasses implement onParse.
package rxhttp.wrapper.parse;

import java.lang.reflect.Type;

public abstract class TypeParser<T> implements Parser<T> {
    protected final Type[] types;

    protected TypeParser() {
        types = new Type[]{SimpleParser.typeArgument(getClass())};
    }

    public TypeParser(Type... types) {
        this.types = types;
    }
}
