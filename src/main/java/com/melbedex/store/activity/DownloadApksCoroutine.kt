/*
 * Downloads each checked app as an APK into the cache directory, one after another, and queues
 * each file for install. An existing file is queued directly; otherwise the main address is tried,
 * and the backup address is used if that fails. Each download runs on Dispatchers.IO in the given
 * scope and is awaited before the next app starts.
 */
package com.melbedex.store.activity

import android.util.Log
import app.device.util.getCachePath
import com.melbedex.store.app.App
import com.melbedex.store.bean.AppDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.toast
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toDownload
import http.request.BaseRequest as RxHttp
import java.io.File

/**
 * 循环下载选中的应用
 */
suspend fun downloadApks(scope: CoroutineScope, installList: List<AppDetails>, activity: MainActivity) {
    installList.forEach { appDetails ->
        // 如果被选中 则开始
        if (appDetails.isChecked) {
            val fileParent = getCachePath(activity);
            if (activity.debug) {
                val tag = activity.loggerTag
                if (Log.isLoggable(tag, Log.ERROR)) {
                    Log.e(tag, fileParent?.toString() ?: "null")
                }
            }
            // The name comes from appName and version, so a name containing path segments could
            // point outside the folder; the check below rejects such a file.
            val file = File("$fileParent/${appDetails.appName}_${appDetails.version}.apk")
            if (!isInsideFolder(file, File("$fileParent"))) {
                activity.toast("下载失败...")
                // Skips only this app; the loop goes on with the next one.
                return@forEach
            }
            if (file.exists()) {
                App.instance.queueInstallLink(file.absolutePath)
            } else {
                // On success, the ApkPathSaver callback queues the saved path. The returned result
                // is used only to detect failure.
                val result = RxHttp.get(appDetails.apkDownloadAddress)
                    .toDownload(file.path, Dispatchers.IO)
                    .async(scope)
                    .awaitResult(ApkPathSaver.instance)
                // 主地址下载失败时改用备用地址
                if (result.exceptionOrNull() != null) {

                    RxHttp.get(appDetails.backupDownloadAddress)
                        .toDownload(file.path, Dispatchers.IO)
                        .async(scope)
                        .awaitResult()
                        .onSuccess { path -> App.instance.queueInstallLink(path) }
                        .onFailure { activity.toast("下载失败..." + it.message) }

                }
            }

        }
    }

}

/**
 * Compares canonical paths, so "..", symbolic links and redundant separators are resolved before
 * the check.
 */
private fun isInsideFolder(file: File, folder: File): Boolean {
    // The trailing separator keeps a sibling from matching: base /data/cache/ accepts
    // /data/cache/a.apk but not /data/cache2/a.apk.
    val base = folder.canonicalPath.trimEnd(File.separatorChar) + File.separator
    return file.canonicalPath.startsWith(base)
}
