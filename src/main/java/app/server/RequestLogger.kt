package app.server

import android.util.Log
import app.device.util.JsonResult
import app.device.util.LogConfig
import b.i.a.h.c_2
import b.i.a.h.j.f_2
import b.i.a.i.d_2
import b.i.a.i.e_2
import b.i.a.l.j_2
import com.yanzhenjie.andserver.http.HttpMethod

/**
 * Every request only gets logged here and the method always returns false, whatever the request
 * holds.
 */
class RequestLogger : c_2, LogConfig {
    override fun a(request: d_2, response: e_2, handler: f_2): Boolean {
        val path: String = request.E()
        val method: HttpMethod = request.method
        val params: j_2<String, String> = request.O()
        // Each line is gated on debug and on Log.isLoggable at ERROR for loggerTag, so production
        // builds or a raised tag level print nothing.
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Path: $path")
            }
        }
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Method: " + method.value())
            }
        }
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Param: " + JsonResult.toJson(params))
            }
        }
        return false
    }
}
