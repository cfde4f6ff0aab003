/*
 * Unwraps an HTTP response into the data field of its BaseResult envelope, deserializing with the
 * type arguments held by TypeParser.
 */
package app.http

import com.melbedex.store.bean.BaseResult
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo

@Parser(name = "Response")
open class BaseResultParser<T> : TypeParser<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val data: BaseResult<T> =
            response.convertTo(BaseResult::class, *types)
        val t = data.data
        val code: Int = data.code
        // Both conditions must hold to succeed: code 0 with null data still throws, as does code 3
        // with data, and the exception carries the code as a string with the server message.
        if (code != 0 || t == null) {
            throw ParseException(data.code.toString(), data.msg, response)
        }
        return t
    }
}
