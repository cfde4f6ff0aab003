/*
 * Shows one advert's app, loaded by id, and drives a single button that downloads, installs or
 * opens that app. onCreate posts the id to the query endpoint, fills the icon, background, title
 * and text, stores the install status on the advert and sets the button label to match. A click
 * runs downloadApp, which acts on that status: it launches, installs the cached APK, refuses while
 * busy, or downloads with a retry on the backup address. onResume recomputes the status so the
 * label follows installs made outside this screen. The advert field and the downloading flag are
 * the state these paths share.
 */
package com.melbedex.store.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import app.dialog.PointDialog
import app.http.BaseResultParser
import app.device.util.ApkUtils
import app.device.util.getCachePath
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Advert
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.PointBean
import com.melbedex.store.widgets.PointToastLayout
import com.orhanobut.hawk.Hawk
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip
import rxhttp.wrapper.parse.SimpleParser
import http.request.BaseRequest as RxHttp
import http.request.RxSimpleHttp
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import java.io.File

class AdvertActivity : BaseActivity() {

    companion object {
        /**
         * Does nothing when context is null; the id travels as the "id" extra that onCreate reads
         * back.
         */
        fun start(context: Context?, id: Long) {
            context?.let {
                it.startActivity<AdvertActivity>("id" to id)
            }
        }
    }

    /**
     * Set only after the query succeeds, so onResume skips its refresh until then.
     */
    var advert: Advert? = null
    /**
     * Guards against a second download. It is set before a download starts and cleared on every
     * success and failure path in downloadApp.
     */
    var downloading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert)

        // -1 is the default and means the extra was missing, so the screen closes before any
        // request is made.
        val advertId = intent.getLongExtra("id", -1L)
        if (advertId == -1L) {
            Toast.makeText(this, "数据错误，请联系客服...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The query runs in the activity's lifecycle scope, and the UI is filled in only when it
        // succeeds.
        rxLifeScope.launch {
            //从网络获取广告信息
            RxHttp.postJson("/api/mjappadvert/query")
                .add("id", advertId)
                .toParser(object : BaseResultParser<Advert>() {})
                .async(this)
                .awaitResult { data ->
                    advert = data
                    // 显示广告信息
                    Glide.with(this@AdvertActivity)
                        .load(data.advertIcon)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                GranularRoundedCorners(
                                    this@AdvertActivity.dip(15).toFloat(),
                                    this@AdvertActivity.dip(15).toFloat(),
                                    this@AdvertActivity.dip(15).toFloat(),
                                    this@AdvertActivity.dip(15).toFloat()
                                )
                            ).placeholder(R.drawable.bg_shape_default)
                        )
                        .into(findViewById<ImageView>(R.id.icon))

                    Glide.with(this@AdvertActivity)
                        .load(data.advertBack)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions()
                                .transform(
                                    CenterCrop()
                                ).placeholder(R.drawable.bg_shape_default)
                        )
                        .into(findViewById<ImageView>(R.id.backgroundImg))
                    findViewById<TextView>(R.id.titleTv).text = data.advertTitle
                    findViewById<TextView>(R.id.contentTv).text = data.advertContent
                    // The status is stored on the same object the click listener captures, so
                    // downloadApp sees the code the label was built from.
                    data.state =
                        ApkUtils.getInstallStatus(
                            this@AdvertActivity,
                            data.packageName,
                            data.appName,
                            data.version
                        )
                    // Status codes map to labels: 1 open, 2 update, 3 install, 5 downloading, 6
                    // installing. Any other code, including -1, shows the download label.
                    findViewById<TextView>(R.id.downloadTv).apply {
                        text = when (data.state) {
                            1 -> "打开"
                            2 -> "更新"
                            3 -> "安装"
                            5 -> "下载中"
                            6 -> "安装中"
                            else -> "下载"
                        }
                        setOnClickListener {
                            downloadApp(data)
                        }
                    }
                }.onFailure {
                    // Any query failure closes the screen after a toast.
                    Toast.makeText(this@AdvertActivity, "数据异常..." + it.message, Toast.LENGTH_SHORT)
                        .show()
                    finish()
                }
        }
    }

    /**
     * Only states 1, 3, 5 and 6 return early. Every other state, including 2 and -1, falls through
     * to a download.
     */
    private fun downloadApp(advert: Advert) {
        // The second lambda handles anything thrown in the first, including the require in
        // cacheApkPath.
        RxLifeScope().launch({
            val cachePath = getCachePath(this@AdvertActivity)
            when (advert.state) {
                1 -> {
                    ApkUtils.launchApp(this@AdvertActivity, advert.packageName)
                    return@launch
                }
                // State 3 expects the finished APK under the name appName_version.apk in the
                // cache. The callback result 1 switches the button to open, and 2 marks the app as
                // installing.
                3 -> {
                    ApkUtils.installApk(
                        this@AdvertActivity,
                        cacheApkPath(cachePath, "${advert.appName}_${advert.version}.apk")
                    ) {
                        when (it) {
                            1 -> {
                                advert.state = 1
                                findViewById<TextView>(R.id.downloadTv).setText("打开")
                            }
                            2 -> {
                                advert.state = 6
                                findViewById<TextView>(R.id.downloadTv).setText("安装中")
                            }
                        }
                    }
                    return@launch
                }
                5 -> {
                    Toast.makeText(this@AdvertActivity, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }
                6 -> {
                    Toast.makeText(this@AdvertActivity, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }
            }
            // Catches a repeat click while a download from an update or fresh state is still
            // running.
            if (downloading) {
                Toast.makeText(
                    this@AdvertActivity,
                    "当前正在下载，请勿重复操作",
                    Toast.LENGTH_SHORT
                ).show()
                return@launch
            }

            // Both values are set before the await, so a click during the download hits the state
            // 5 branch.
            downloading = true
            advert.state = 5
            val downloadUrl = advert.apkDownloadAddress
            // Writing to a separate _downloading name keeps a partial file from matching the name
            // the state 3 branch installs. The backup attempt reuses the same file.
            val destFile =
                cacheApkPath(cachePath, "${advert.appName}_${advert.version}_downloading.apk")

            // Progress is delivered on the main dispatcher, so the label can be set directly. A
            // progress of 42 shows "42%".
            var downloadResult =
                RxSimpleHttp.get(downloadUrl)
                    .toDownload(
                        destFile,
                        Dispatchers.Main
                    ) { progress ->
                        findViewById<TextView>(R.id.downloadTv).text = "${progress.progress}%"
                    }.awaitResult()

            if (downloadResult.isSuccess) {
                advert.state = 3
                findViewById<TextView>(R.id.downloadTv).setText("安装")
                val apkFile = File(cacheApkPath(cachePath, "${advert.appName}_${advert.version}.apk"))
                // getOrThrow gives the path that was written, and the file is renamed to the final
                // APK name.
                File(downloadResult.getOrThrow()).renameTo(apkFile)

                //下载成功，显示积分动画
                val pointBeans =
                    Hawk.get<List<PointBean>>("PointBean")
                // Only the first stored entry with type 7 is used. Its text toast takes priority
                // over its picture dialog. Nothing is shown if the list is absent or has no such
                // entry.
                pointBeans?.firstOrNull { it.type == 7L }?.let {

                    if (!it.showName.isNullOrBlank()) {
                        findViewById<PointToastLayout>(R.id.pointLayout).setText(it.showName)
                        findViewById<PointToastLayout>(R.id.pointLayout).showToast()
                    } else if (!it.showPic.isNullOrBlank()) {
                        PointDialog.show(this@AdvertActivity, it)
                    }
                }


                // Queues the install link for the finished APK, then clears the flag so another
                // download can start.
                App.global.queueInstallLink(apkFile.absolutePath)
                downloading = false

                // Reports the download for this advert id. The result is not read.
                RxHttp.postJson("/api/statistics/saveAppDownloads")
                    .add("appId", advert.id)
                    .toParser(object : SimpleParser<BaseResult<String>>() {})
                    .awaitResult()
                return@launch
            }
            // The primary address failed, so the same destination file is tried again from the
            // backup address.
            Toast.makeText(this@AdvertActivity, "源文件下载失败,使用备用地址重试下载...", Toast.LENGTH_SHORT)
                .show()
            downloadResult =
                RxSimpleHttp.get(advert.backupDownloadAddress)
                    .toDownload(
                        destFile,
                        Dispatchers.Main
                    ) { progress ->
                        findViewById<TextView>(R.id.downloadTv).text = "${progress.progress}%"
                    }.awaitResult()

            // Both addresses failed. State -1 makes the label read download again, so the next
            // click starts a fresh attempt.
            if (!downloadResult.isSuccess) {
                val throwable =
                    downloadResult.exceptionOrNull()!!
                downloading = false
                advert.state = -1
                CrashReport.postCatchedException(throwable)
                Log.e("test", throwable.message ?: "")
                Toast.makeText(
                    this@AdvertActivity,
                    "下载失败,错误信息： ${throwable.message}",
                    Toast.LENGTH_SHORT
                )
                    .show()
                findViewById<TextView>(R.id.downloadTv).setText("下载")
                return@launch
            }
            // The backup succeeded, so it follows the same steps as a primary success: rename,
            // reward, queue the install, clear the flag, report.
            advert.state = 3
            findViewById<TextView>(R.id.downloadTv).setText("安装")
            val apkFile = File(cacheApkPath(cachePath, "${advert.appName}_${advert.version}.apk"))
            File(downloadResult.getOrThrow()).renameTo(apkFile)
            //下载成功，显示积分动画
            val pointBeans =
                Hawk.get<List<PointBean>>("PointBean")
            pointBeans?.firstOrNull { it.type == 7L }?.let {
                if (!it.showName.isNullOrBlank()) {
                    findViewById<PointToastLayout>(R.id.pointLayout).setText(it.showName)
                    findViewById<PointToastLayout>(R.id.pointLayout).showToast()
                } else if (!it.showPic.isNullOrBlank()) {
                    PointDialog.show(this@AdvertActivity, it)
                }
            }
            App.global.queueInstallLink(apkFile.absolutePath)
            downloading = false

            RxHttp.postJson("/api/statistics/saveAppDownloads")
                .add("appId", advert.id)
                .toParser(object : SimpleParser<BaseResult<String>>() {})
                .awaitResult()
        }, {
            // Same reset as a failed backup download: the flag is cleared, state becomes -1 and
            // the label returns to download.
            downloading = false
            advert.state = -1
            CrashReport.postCatchedException(it)
            Log.e("test", it.message ?: "")
            Toast.makeText(this@AdvertActivity, "下载失败,错误信息： ${it.message}", Toast.LENGTH_SHORT)
                .show()
            findViewById<TextView>(R.id.downloadTv).setText("下载")
        })
    }


    /**
     * Joins the cache directory and file name, and refuses any name whose canonical path leaves
     * that directory. For a cache "/c", "../x.apk" resolves to "/x.apk", which does not start with
     * "/c/", so require throws. Trimming the separator and adding one back stops a sibling such as
     * "/c2/x.apk" from passing as inside "/c".
     */
    private fun cacheApkPath(cachePath: Any?, fileName: String): String {
        val path = "$cachePath/$fileName"
        val base = File("$cachePath/").canonicalFile.path.trimEnd(File.separatorChar) + File.separator
        require(File(path).canonicalFile.path.startsWith(base)) { "无效的文件名: $fileName" }
        return path
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the install status on each resume, so an install or uninstall done elsewhere
        // updates the label. The label mapping is the same as in onCreate.
        advert?.let {
            it.state = ApkUtils.getInstallStatus(
                this,
                it.packageName,
                it.appName,
                it.version
            )
            findViewById<TextView>(R.id.downloadTv).apply {
                text = when (advert?.state) {
                    1 -> "打开"
                    2 -> "更新"
                    3 -> "安装"
                    5 -> "下载中"
                    6 -> "安装中"
                    else -> "下载"
                }
            }
        }
    }

    /**
     * Does nothing when the install permission check completes.
     */
    override fun onInstallPermissionChecked() {
    }
}
