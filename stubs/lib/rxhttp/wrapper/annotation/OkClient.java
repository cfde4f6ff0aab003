// Stand-in for rxhttp 2.6.x rxhttp.wrapper.annotation.OkClient (JitPack-only RxHttp): marks an OkHttpClient
// field for the annotation processor (not run here; its output, RxSimpleHttp, is written by hand).
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface OkClient {
    String name() default "";

    String className() default "";
}
