// Stand-in for rxhttp 2.6.x rxhttp.wrapper.annotations.NonNull (JitPack-only RxHttp): documentation only.
package rxhttp.wrapper.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
