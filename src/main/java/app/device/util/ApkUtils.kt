/*
 * Tracks and acts on the install state of store apps on the device. The state code comes from the
 * installed package's version or, failing that, from APK files named appName_version in a cache
 * folder. downloadAndInstall branches on that code to launch the app, queue an install, or fetch
 * the APK. A download writes a _downloading.apk file, tries the main address and then the backup
 * one, renames the finished file to the plain .apk name and posts a download count. Installation
 * either runs a silent install off the main thread or hands the file to the system installer
 * through a VIEW intent.
 */
package app.device.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.melbedex.store.app.App
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.runOnUiThread
import http.request.BaseRequest as RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toDownload
import java.io.File
import kotlin.concurrent.thread

object ApkUtils : LogConfig {

    const val TAG = "ApkUtils"

    /**
     * Returns null for a null file; otherwise the text after the last dot of the path, or an empty
     * string.
     */
    private fun getFileExtension(file: File?): String? = file?.path?.extractExtension()

    /**
     * The extension is taken from the last dot only when that dot comes after the last separator,
     * so a dot in a folder name is ignored: "/cache/a.b/app.apk" gives "apk" while
     * "/cache/a.b/app" gives "".
     */
    private fun String.extractExtension(): String {
        if (isEmpty()) return this
        val lastDot = lastIndexOf('.')
        val lastSlash = lastIndexOf(File.separator)
        return if (lastDot != -1 && lastSlash < lastDot) substring(lastDot + 1) else ""
    }

    /**
     * True when the file is non-null and exists; both install methods return early, without
     * calling the callback, when this is false.
     */
    private val File?.isExistingFile: Boolean
        get() = this != null && exists()

    //获取安装的状态
    @SuppressLint("SuspiciousIndentation")
    public fun Context.getInstallStatus(packageName: String, appName: String, version: String): Int {
        // An installed package wins over any cache file: a matching versionName gives 1
        // (installed) and any other version gives 2 (update), whatever the cache holds.
        val info = getInstalledPackageInfo(packageName)
        if (info != null)
            return if (info.versionName == version) 1//已安装
            else 2//更新
        else {
            var state: Int
                val cachePath = getCachePath(this)
                if (debug) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, cachePath.toString())
                    }
                }
                // Cache names are built from appName and version, so appName "Notes" and version
                // "1.2" give Notes_1.2.apk and Notes_1.2_downloading.apk. downloadAndInstall
                // writes files under the same pattern, so the two must stay in step.
                val apkFile = File("$cachePath/${appName}_${version}.apk")
                val downloadingFile = File("$cachePath/${appName}_${version}_downloading.apk")
                // The finished APK is checked before the partial one, so if both exist the result
                // is 3 (pending install) rather than 5; with neither the result is -1.
                if (apkFile.exists())
                    state = 3//待安装
            else if (downloadingFile.exists())
                    state = 5//正在下载
            else
                state = -1//状态未知
            return state
        }
    }

    @SuppressLint("SuspiciousIndentation")
    public fun Context.refreshState(data: AppDetails?) {
        // A null data becomes an empty package name, which getInstalledPackageInfo maps to null;
        // every later write through data?. is then skipped.
        val info = getInstalledPackageInfo(data?.packageName ?: "")
        if (info != null)
            if (info.versionName == data?.version) data?.state = 1//已安装
            else data?.state = 2//更新
        else {
            var state: Int
                val cachePath = getCachePath(this)
                if (debug) {
                    val tag = loggerTag
                    if (Log.isLoggable(tag, Log.ERROR)) {
                        Log.e(tag, cachePath.toString())
                    }
                }
                val apkFile = File("$cachePath/${data?.appName}_${data?.version}.apk")
                val downloadingFile = File("$cachePath/${data?.appName}_${data?.version}_downloading.apk")
                // Same checks and order as getInstallStatus, but the no-file case stores 4
                // (download) instead of -1; downloadAndInstall's else branch turns either value
                // into a fresh download.
                if (apkFile.exists())
                    state = 3//待安装
            else if (downloadingFile.exists())
                    state = 5//正在下载
            else
                state = 4//下载
            data?.state = state
        }
    }

    /**
     * 获取可用内存大小（MB）
     */
    fun getAvailableMemoryMb(context: Context): Long {
        // availMem is in bytes and is divided by 1024*1024 with integer division, so 3,221,225,472
        // bytes gives 3072 MB and any fraction of a megabyte is dropped.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        Log.d(TAG, "可用内存---->>>" + memoryInfo.availMem / (1024 * 1024))
        return memoryInfo.availMem / (1024 * 1024)
    }

    // 未安装或包名为空时返回 null
    public fun Context.getInstalledPackageInfo(packageName: String): PackageInfo? {
        val empty = TextUtils.isEmpty(packageName)
        var info: PackageInfo? = null
        if (!empty) {
            try {
                // Flags 0 asks for basic package data only. A package that is not installed
                // throws, and the empty catch turns that into a null return.
                info = packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
            }
        }
        return info
    }

    // 7.0 及以上通过 FileProvider 获取文件 Uri
    public fun Context.getProviderUri(file: File): Uri {
        // API 24 and up get a content Uri from FileProvider under the fixed authority string,
        // which must match a provider declared in the manifest; older versions use a plain file
        // Uri.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.zalberia.store.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 安装app
     *
     * @param filePath 文件路径
     */
    public fun Context.installApk(
        filePath: String,
        result: (Int) -> Unit = {}
    ) {

        val file = File(filePath)
        if (!file.isExistingFile) return

        // Callback codes: 2 when a silent install starts, then 1 or -1 on the main thread once it
        // finishes; 0 when the system installer is opened instead.
        if (InstallPermissions.canSilentInstall(this)) {
            // 可静默安装时在子线程中安装，结果回到主线程回调
            result.invoke(2)
            // silentInstall blocks, so it runs on a new thread, and runOnUiThread brings the
            // result back so the callback can touch views.
            thread {

                val installed = InstallPermissions.silentInstall(filePath)
                this@installApk.runOnUiThread {
                    if (installed) result(1) else result(-1)
                }
            }

        } else {
            result(0)

            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri?
            val type: String

            // The branches build the same VIEW intent with NEW_TASK, which lets a non-Activity
            // Context start the installer. API 24 and up also grant read-URI permission so the
            // installer can open the Uri from getFileUri.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(uri, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, type)
            } else {
                // Reached only on API 23, where the MIME type is looked up from the file extension
                // and falls back to an empty string if it is unknown.
                uri = getFileUri(this,file)
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file))
                    ?: ""
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(uri, type)
            }
            startActivity(intent)
        }
    }

    /**
     * 安装app，静默安装成功后重新启动本应用
     *
     * @param filePath 文件路径
     */
    fun Context.installApkLegacy(
        filePath: String,
        result: (Int) -> Unit = {}
    ) {

        val file = File(filePath)
        if (!file.isExistingFile) return

        if (InstallPermissions.canSilentInstall(this)) {
            result.invoke(2)
            thread {

                // Unlike installApk, the callback hears nothing after the silent install. On
                // success this starts the store package's splash activity; on failure nothing
                // happens.
                val installed = InstallPermissions.silentInstall(filePath)
                if (installed) {
                    InstallPermissions.startAppActivity("com.zalberia.store", "SplashActivity")
                }
            }

        } else {
            result.invoke(0)

            val intent = Intent(Intent.ACTION_VIEW)
            val uri: Uri?
            val type: String
            // Same version branches as installApk, except that the intent gets no flags below API
            // 24 or on API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setDataAndType(uri, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, type)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                uri = getFileUri(this,file)
                type = "application/vnd.android.package-archive"
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, type)
            } else {
                uri = getFileUri(this,file)
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file))
                    ?: ""
                intent.setDataAndType(uri, type)
            }
            startActivity(intent)
        }
    }

    public fun Context.launchApp(packageName: String) {
        val packageManager = this.packageManager
        val resolveIntent = Intent(Intent.ACTION_MAIN)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // Every launcher activity on the device is queried, and the first one whose package
        // matches is kept; with no match the method returns without starting anything.
        val apps = packageManager.queryIntentActivities(
            resolveIntent,
            PackageManager.GET_ACTIVITIES
        )
        var activityName: String? = null
        for (info in apps) {
            if (info.activityInfo.packageName == packageName) {
                activityName = info.activityInfo.name
                break
            }
        }
        if (null == activityName || activityName.isEmpty()) {
            return
        }
        // The same intent is reused, now pinned to the found component, so it keeps the launcher
        // category and the NEW_TASK and RESET_TASK_IF_NEEDED flags.
        resolveIntent.component = ComponentName(packageName, activityName)
        startActivity(resolveIntent)
    }

    /**
     * 启动下载
     * @param data            下载详情
     * @param isLaunchApp     是否要启动应用
     * @param isInstallApp    是否要安装应用
     * @param block           下载回调
     */
    public fun Context.downloadAndInstall(
        data: AppDetails,
        isLaunchApp: Boolean = true,
        isInstallApp: Boolean = true,
        block: ((Int, String) -> Unit)? = null
    ) {
        // A new scope is created for each call. The first lambda does the work; the second
        // receives any exception thrown from it, resets state to 4, reports the exception, shows a
        // toast and calls block with 7.
        RxLifeScope()
            .launch({
                val cachePath = getCachePath(this@downloadAndInstall)
                // 5 and 6 only warn against repeating, 3 queues the finished APK, and 1 launches
                // the app. Any other value, including 2, 4 and -1, starts a download.
                when (data.state) {
                    5 -> {//正在下载
                        Toast.makeText(this@downloadAndInstall, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT).show()
                    }
                    3 -> {//安装
                        if (isInstallApp)
                            App.instance.queueInstallLink(
                                cachePath + "/${data.appName}_${data.version}.apk"
                            )
                    }
                    1 -> {//启动
                        if (isLaunchApp) {
                            this@downloadAndInstall.launchApp(data.packageName)
                        }
                    }
                    6 -> {
                        Toast.makeText(this@downloadAndInstall, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT).show()
                    }
                    else -> {//下载
                        // State becomes 5 before the request, so a second tap during the download
                        // lands in the warning branch.
                        data.state = 5//正在下载
                        // Progress arrives on the main dispatcher and is passed to block with the
                        // current state and the progress value as text.
                        val result = RxHttp.get(data.apkDownloadAddress)
                            .toDownload(
                                "$cachePath/${data.appName}_${data.version}_downloading.apk",
                                Dispatchers.Main
                            ) { progress ->
                                block?.invoke(data.state, progress.progress.toString())
                            }
                            .awaitResult()
                        if (result.isSuccess) {
                            //成功,改名
                            data.state = 3//安装
                            block?.invoke(data.state, "安装")
                            val downloadFile = File(result.getOrThrow())//刚下载好的文件
                            val apkFile = File("$cachePath/${data.appName}_${data.version}.apk")  //目标路径
                            // Renaming to the plain .apk name is what makes later state checks see
                            // the file and return 3.
                            downloadFile.renameTo(apkFile)
                            if (isInstallApp)
                                App.instance.queueInstallLink(apkFile.absolutePath)
                            // The statistics post is awaited after the install is queued. If it
                            // throws, the error lambda runs and sets state to 4 even though the
                            // APK is already in place.
                            RxHttp.postJson("/api/statistics/saveAppDownloads")
                                .add("appId", data.id)
                                .toClass<BaseResult<String>>()
                                .await()
                            // Returning here skips the backup address.
                            return@launch
                        }

                        //失败,尝试备用地址下载
                        val backupResult = RxHttp.get(data.backupDownloadAddress)
                            .toDownload(
                                "$cachePath/${data.appName}_${data.version}_downloading.apk",
                                Dispatchers.Main
                            ) { progress ->
                                block?.invoke(data.state, progress.progress.toString())
                            }
                            .awaitResult()
                        // The backup download reuses the same _downloading path and progress
                        // callback; on success it repeats the rename, queue and statistics steps.
                        if (backupResult.isSuccess) {
                            //成功,改名
                            data.state = 3//安装
                            block?.invoke(data.state, "安装")
                            val downloadFile = File(backupResult.getOrThrow())//刚下载好的文件
                            val apkFile = File("$cachePath/${data.appName}_${data.version}.apk")  //目标路径
                            downloadFile.renameTo(apkFile)
                            if (isInstallApp)
                                App.instance.queueInstallLink(apkFile.absolutePath)
                            RxHttp.postJson("/api/statistics/saveAppDownloads")
                                .add("appId", data.id)
                                .toClass<BaseResult<String>>()
                                .await()
                        }

                        // Only a failed backup result carries an exception. That failure is
                        // handled here rather than in the error lambda, with the same reset to 4,
                        // report, toast and code 7.
                        backupResult.exceptionOrNull()?.let {
                            data.state = 4//下载
                            CrashReport.postCatchedException(it)
                            Log.e("test", it.message ?: "")
                            Toast.makeText(this@downloadAndInstall, "下载失败,错误信息： ${it.message}", Toast.LENGTH_SHORT).show()
                            block?.invoke(7, "下载")
                        }
                    }
                }

            }, {
                data.state = 4//下载

                // 捕获异常并上报
                CrashReport.postCatchedException(it)
                // 获取异常信息
                val message = it.message

                Log.e("test", message ?: "")

                Toast.makeText(this@downloadAndInstall, "下载失败,错误信息： $message", Toast.LENGTH_SHORT).show()

                block?.invoke(7, "下载")
            })
    }

    // Forms taking the Context as first argument, for callers outside this object that write
    // ApkUtils.x(context, ...). Each runs the Context extension of the same name above.

    @JvmName("getInstallStatusOf")
    fun getInstallStatus(context: Context, packageName: String, appName: String, version: String): Int =
        context.getInstallStatus(packageName, appName, version)

    /**
     * On the JVM an extension takes its receiver as the first parameter, so each wrapper has the
     * same signature as its extension. JvmName gives each wrapper a distinct JVM name so the two
     * do not clash.
     */
    @JvmName("refreshStateOf")
    fun refreshState(context: Context, data: AppDetails?) = context.refreshState(data)

    @JvmName("getInstalledPackageInfoOf")
    fun getInstalledPackageInfo(context: Context, packageName: String): PackageInfo? =
        context.getInstalledPackageInfo(packageName)

    @JvmName("installApkOf")
    fun installApk(context: Context, filePath: String, result: (Int) -> Unit = {}) =
        context.installApk(filePath, result)

    @JvmName("launchAppOf")
    fun launchApp(context: Context, packageName: String) = context.launchApp(packageName)

    @JvmName("downloadAndInstallOf")
    fun downloadAndInstall(
        context: Context,
        data: AppDetails,
        isLaunchApp: Boolean = true,
        isInstallApp: Boolean = true,
        block: ((Int, String) -> Unit)? = null
    ) = context.downloadAndInstall(data, isLaunchApp, isInstallApp, block)

}
