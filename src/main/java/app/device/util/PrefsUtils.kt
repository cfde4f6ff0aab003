package app.device.util

import android.content.Context
import android.content.SharedPreferences

/**
 * String values kept in the app's own SharedPreferences file (the language choice, the cached API
 * config). The forms without a Context use the context AppContextHolder holds.
 */
object PrefsUtils {
    private const val PREFS_NAME = "app_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String, defValue: String): String =
        getString(AppContextHolder.getAppContext(), key, defValue)

    /**
     * Returns null when the key was never written.
     */
    @JvmStatic
    fun getString(context: Context, key: String): String? =
        prefs(context).getString(key, null)

    @JvmStatic
    fun getString(context: Context, key: String, defValue: String): String =
        prefs(context).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }
}
