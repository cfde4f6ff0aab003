package app.device.util

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import java.io.File
import kotlin.math.ceil

/**
 * RAM and storage sizes of the device.
 */
object DeviceStorage {

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }

    /**
     * Total RAM in whole gigabytes rounded up, e.g. "4GB" for 3.7 GB.
     */
    @JvmStatic
    fun getRamSize(context: Context): String {
        val gb = memoryInfo(context).totalMem.toDouble() / (1024 * 1024 * 1024)
        return "${ceil(gb).toLong()}GB"
    }

    /**
     * Available and total RAM, e.g. "1.20 GB / 2.00 GB".
     */
    @JvmStatic
    fun getRamInfo(context: Context): String {
        val info = memoryInfo(context)
        return Formatter.formatFileSize(context, info.availMem) + " / " +
                Formatter.formatFileSize(context, info.totalMem)
    }

    /**
     * True when the primary shared storage is mounted and built in (not removable).
     */
    @JvmStatic
    fun hasInternalSdCard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED &&
                !Environment.isExternalStorageRemovable()
    }

    /**
     * Available and total space: type 0 is the internal data partition, type 1 the mounted shared
     * storage (SD card). An unmounted card gives "".
     */
    @JvmStatic
    fun getStorageInfo(context: Context, type: Int): String {
        val dir: File = if (type == 0) {
            Environment.getDataDirectory()
        } else {
            if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return ""
            Environment.getExternalStorageDirectory()
        }
        val stat = StatFs(dir.path)
        val available = stat.blockSizeLong * stat.availableBlocksLong
        val total = stat.blockSizeLong * stat.blockCountLong
        return Formatter.formatFileSize(context, available) + " / " +
                Formatter.formatFileSize(context, total)
    }
}
