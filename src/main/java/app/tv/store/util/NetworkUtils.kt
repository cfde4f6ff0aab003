package app.tv.store.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Type of the active network connection.
 */
object NetworkUtils {

    /**
     * The ConnectivityManager type of the connected network (ConnectivityManager.TYPE_WIFI,
     * TYPE_ETHERNET = 9, TYPE_MOBILE, ...), or -1 when there is none.
     */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return -1
        val info = manager.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }
}
