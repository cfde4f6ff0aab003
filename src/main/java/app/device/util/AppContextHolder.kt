/*
 * Keeps one process-wide Context in a lateinit field, so setAppContext must run before
 * getAppContext, which otherwise throws UninitializedPropertyAccessException.
 */
package app.device.util

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    private lateinit var sContext: Context

    @JvmStatic
    fun getAppContext(): Context{
        return sContext
    }

    @JvmStatic
    fun setAppContext(context: Context){
        sContext = context
    }
}
