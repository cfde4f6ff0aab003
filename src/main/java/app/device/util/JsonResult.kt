package app.device.util

import com.google.gson.Gson

/** JSON text of values written to the log. */
object JsonResult {
    fun toJson(value: Any?): String = Gson().toJson(value)
}
