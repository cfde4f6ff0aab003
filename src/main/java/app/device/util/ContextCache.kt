package app.device.util

import android.content.Context
import android.os.Environment

/**
 * 用于获取App 的缓存目录，优先级 外部缓存目录 > 内部缓存目录
 */
fun Context.getCachePath(): String {
    //获取缓存目录
    val path: String = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
           // Throws NullPointerException if the chosen cache directory is null.
           this.externalCacheDir!!.absolutePath
    else
           this.cacheDir!!.absolutePath
    return path
}

/**
 * Function form of Context.getCachePath, for callers that pass the Context as an argument.
 */
@JvmName("getCachePathOf")
fun getCachePath(context: Context): String = context.getCachePath()
