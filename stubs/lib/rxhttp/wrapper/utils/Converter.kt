// Stand-in for rxhttp 2.6.x rxhttp/wrapper/utils/Converter.kt (JitPack-only RxHttp): turns a response into an
// object with the request's IConverter (or the global one); non-2xx responses fail.
package rxhttp.wrapper.utils

import okhttp3.Response
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.callback.IConverter
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.exception.ParseException
import java.lang.reflect.Type
import kotlin.reflect.KClass

/** Parses the body as rawType<types...>, e.g. convertTo(BaseResult::class, T) gives BaseResult<T>. */
fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R =
    convert(if (types.isEmpty()) rawType.java else ParameterizedTypeImpl.get(rawType.java, *types))

fun <R> Response.convert(type: Type): R {
    if (!isSuccessful) {
        close()
        throw ParseException(code().toString(), message(), this)
    }
    val converter = request().tag(IConverter::class.java) ?: RxHttpPlugins.getConverter()
    return body()!!.use { converter.convert<R>(it, type) }
}
