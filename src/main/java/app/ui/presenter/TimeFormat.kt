/*
 * Formats an epoch timestamp as text in the default locale, reading it as seconds when isMs is
 * false; zero or a failing format gives an empty string.
 */
package app.ui.presenter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.formatTime(format: String = "yyyy-MM-dd HH:mm:ss", isMs: Boolean = true): String {
    if (this == 0L) return ""
    try {
        return SimpleDateFormat(format, Locale.getDefault()).format(if (isMs) Date(this) else Date(this * 1000))
    } catch (e: Exception) {
    }
    return ""
}
