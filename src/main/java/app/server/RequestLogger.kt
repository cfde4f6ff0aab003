/*
 * Logs each incoming AndServer request's path, method and parameters, then lets the request go on
 * to its handler.
 */
package app.server

import android.util.Log
import app.device.util.JsonResult
import app.device.util.LogConfig
import com.yanzhenjie.andserver.framework.HandlerInterceptor
import com.yanzhenjie.andserver.framework.handler.RequestHandler
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse
import com.yanzhenjie.andserver.util.MultiValueMap
import com.yanzhenjie.andserver.http.HttpMethod

class RequestLogger : HandlerInterceptor, LogConfig {
    override fun onIntercept(request: HttpRequest, response: HttpResponse, handler: RequestHandler): Boolean {
        val path: String = request.path
        val method: HttpMethod = request.method
        val params: MultiValueMap<String, String> = request.parameter
        // All three lines need the LogConfig debug flag on and the loggerTag tag loggable at ERROR
        // level; path, method and parameters are read above whether or not they get logged.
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
        // Returning false means the request is not intercepted, so AndServer proceeds to the
        // handler.
        return false
    }
}
