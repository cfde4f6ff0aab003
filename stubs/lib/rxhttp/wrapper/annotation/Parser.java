// Stand-in for rxhttp 2.6.x rxhttp.wrapper.annotation.Parser (JitPack-only RxHttp): marks a parser for the
// annotation processor (not run here; nothing reads it).
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parser {
    String name();
}
