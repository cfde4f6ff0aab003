/*
 * Decodes Base64 text into a String, returning an empty string for null or empty input.
 */
package app.device.util

import android.util.Base64

object Base64Utils {
    @JvmStatic
    fun decodeBase64(str: String?): String {
        if(str.isNullOrEmpty()) return ""
        return String(Base64.decode(str,Base64.NO_WRAP))
    }
}
