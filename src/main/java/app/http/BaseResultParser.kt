package app.http

import com.melbedex.store.bean.BaseResult
import java.io.IOException
import java.lang.reflect.Type
import l.b0.k.k_2
import l.b0.n.d_2
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

@Parser(name = "Response")
open class BaseResultParser<T> : k_2<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun a(response: Response): T {
        val data: BaseResult<T> =
            d_2.c(response, BaseResult::class, *a)
        val t = data.data
        val code: Int = data.code
        if (code != 0 || t == null) {
            throw ParseException(data.code.toString(), data.msg, response)
        }
        return t
    }
}
