/*
 * Shows one app's details in a header card and drives its action button through open, install,
 * download and retry. bindItem fills the card from an AppDetails and stores that item as the
 * view's tag. The click listener set in initView reads the tag back, so a recycled view acts on
 * its current app. A click branches on AppDetails.state; a download moves the state to 5, then to
 * 3 on success or to -1 after both addresses fail, and updates the button text at each step. The
 * downloading field is shared by every card of one presenter instance, and install results go to
 * the constructor's callback.
 */
package app.ui.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.leanback.widget.Presenter

import app.device.util.ApkUtils
import app.device.util.getCachePath
import app.leanback.presenter.BaseCardPresenter

import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport

import org.jetbrains.anko.dip

import java.io.File

import kotlinx.coroutines.Dispatchers

import rxhttp.wrapper.parse.SimpleParser
import http.request.BaseRequest as RxHttp
import http.request.RxSimpleHttp

import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.toDownload

/**
 * onInstallResult receives, unchanged, the result code that ApkUtils.installApk hands to its
 * callback.
 */
class AppDetailsHeaderPresenter(val onInstallResult: (Int) ->Unit): BaseCardPresenter() {


    override fun getLayoutResId(): Int = com.zalberia.store.R.layout.item_details

    /**
     * Items that are not AppDetails leave the view untouched.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        val app = item as? AppDetails
        if (app != null) {
            // The tag is set first so the click handler in initView acts on this item.
            viewHolder.view.tag = item
            // The icon is center-cropped to 64 by 64 dp with all four corners rounded by 9 dp, and
            // it cross-fades in over 600 ms from the default placeholder.
            Glide.with(viewHolder.view)
                .load(app.appIcon.toString())
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            GranularRoundedCorners(
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                            )
                        )
                        .override(
                            viewHolder.view.context.dip(64),
                            viewHolder.view.context.dip(64)
                        )
                        .placeholder(com.zalberia.store.R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<ImageView>(R.id.icon))


            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = app.appName
            // The same score drives both the star bar and its numeric label.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = app.score
            viewHolder.view.findViewById<TextView>(R.id.ratingTv).text = "${app.score}"
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = app.recommendLan
            viewHolder.view.findViewById<TextView>(R.id.contentTv).text = app.detailsDescription
            viewHolder.view.findViewById<TextView>(R.id.otherInfoTv).text =
                "下载量：${app.downloads} 版本号：${app.version} 大小：${app.appSize} 更新时间：${app.updateTime}"
            // Button label by state: 1 open, 2 update, 3 install, 5 downloading, 6 installing. Any
            // other value, including -1 after a failed download, shows download. These are the
            // same codes the click handler branches on.
            when (app.state) {
                1 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "打开"
                }
                3 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "安装"
                }
                2 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "更新"
                }
                5 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "下载中"
                }
                6 -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "安装中"
                }
                else -> {
                    viewHolder.view.findViewById<TextView>(R.id.downloadTv).text = "下载"
                }
            }
            // authType is a comma list of tag numbers matched as whole tokens without trimming.
            // "1,3" shows tag1 and tag3 and hides the rest, while "1, 3" shows only tag1 because
            // the second token is " 3". An empty string yields one empty token and hides all five.
            val tagStrings = app.authType.split(",")
            if (tagStrings.contains("1")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag1).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag1).visibility = View.GONE
            }
            if (tagStrings.contains("2")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag2).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag2).visibility = View.GONE
            }
            if (tagStrings.contains("3")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag3).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag3).visibility = View.GONE
            }
            if (tagStrings.contains("4")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag4).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag4).visibility = View.GONE
            }
            if (tagStrings.contains("5")) {
                viewHolder.view.findViewById<ImageView>(R.id.tag5).visibility = View.VISIBLE
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.tag5).visibility = View.GONE
            }
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        rootView.findViewById<TextView>(R.id.downloadTv).setOnClickListener { clickedView ->
            val app = rootView.tag as AppDetails
            // A new RxLifeScope is made per click. Anything thrown in the first block, including
            // the IllegalArgumentException from apkFile, goes to the second lambda, which clears
            // downloading and restores the download label.
            RxLifeScope().launch({
                val ctx = rootView.context
                val cachePath = ctx.getCachePath()
                // States 1, 3, 5 and 6 end the click here. State 2, -1 and any other value fall
                // through to a fresh download.
                when(app.state) {
                    1 -> {
                        ApkUtils.launchApp(ctx, app.packageName)
                        return@launch
                    }
                    // Installs the file that an earlier download renamed into place, found by the
                    // same appName_version name.
                    3 -> {
                        ApkUtils.installApk(ctx, apkFile(cachePath, "${app.appName}_${app.version}.apk").path) {
                            onInstallResult(it)
                        }
                        return@launch
                    }
                    5 -> {
                        Toast.makeText(rootView.context, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    6 -> {
                        Toast.makeText(rootView.context, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                }
                // The download lands under a _downloading name and is renamed only after it
                // completes. For appName Foo and version 1.2 the paths are Foo_1.2_downloading.apk
                // and Foo_1.2.apk in the cache directory.
                val tempPath = apkFile(cachePath, "${app.appName}_${app.version}_downloading.apk").path
                val targetFile = apkFile(cachePath, "${app.appName}_${app.version}.apk")
                // The flag belongs to the presenter, so while one download runs, a download
                // started from any card of this presenter is refused.
                if (downloading) {
                    Toast.makeText(rootView.context, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT).show()
                    return@launch
                }
                downloading = true
                // Setting state 5 before the request makes a repeat click hit the downloading
                // branch above.
                app.state = 5
                // Progress arrives on Dispatchers.Main, so the callback can write the percentage
                // to the button directly.
                RxSimpleHttp.get(app.apkDownloadAddress)
                    .toDownload( tempPath, Dispatchers.Main) {
                        rootView.findViewById<TextView>(R.id.downloadTv).text = "${it.progress}%"
                    }.awaitResult().onSuccess {
                        app.state = 3
                        rootView.findViewById<TextView>(R.id.downloadTv).text = "安装"
                        val tempFile = File(it)
                        tempFile.renameTo(targetFile)
                        ApkUtils.installApk(ctx, targetFile.absolutePath) {
                            onInstallResult(it)
                        }
                        // The flag clears after install is requested but before the statistics
                        // post, which reports the download by appId and waits for its reply.
                        downloading = false
                        //统计数据
                        val result =   RxHttp.postJson("/api/statistics/saveAppDownloads")
                            .add("appId", app.id)
                            .toParser(object : SimpleParser<BaseResult<String>>() {})
                        result.await()
                    }.onFailure {
                        //使用备用地址下载
                        Toast.makeText(rootView.context, "源文件下载失败,使用备用地址重试下载...", Toast.LENGTH_SHORT).show()
                        // The backup address is tried once, into the same temporary path, with the
                        // same success steps as the first attempt.
                        RxSimpleHttp.get(app.backupDownloadAddress)
                            .toDownload( tempPath, Dispatchers.Main) {
                                rootView.findViewById<TextView>(R.id.downloadTv).text = "${it.progress}%"
                            }.awaitResult().onSuccess {
                                app.state = 3
                                rootView.findViewById<TextView>(R.id.downloadTv).text = "安装"
                                val tempFile = File(it)
                                tempFile.renameTo(targetFile)
                                ApkUtils.installApk(ctx, targetFile.absolutePath) {
                                    onInstallResult(it)
                                }

                                downloading = false
                                //统计数据
                                val result =    RxHttp.postJson("/api/statistics/saveAppDownloads")
                                    .add("appId", app.id)
                                    .toParser(object : SimpleParser<BaseResult<String>>() {})
                                result.await()
                            }.onFailure {
                                downloading = false
                                // State -1 matches no branch in bindItem or the click handler, so
                                // the label shows download and the next click starts over.
                                app.state = -1
                                // The failure is sent to the crash reporter, logged and shown with
                                // its message.
                                CrashReport.postCatchedException(it)
                                Log.e("test", it.message ?: "")
                                Toast.makeText(rootView.context, "下载失败,错误信息： ${it.message}", Toast.LENGTH_SHORT).show()
                                rootView.findViewById<TextView>(R.id.downloadTv).text = "下载"
                            }
                    }
            }, { error ->
                downloading = false
                CrashReport.postCatchedException(error)
                Log.e("test", error.message ?: "")
                Toast.makeText(clickedView.context, "下载失败,错误信息： ${error.message}", Toast.LENGTH_SHORT).show()
                rootView.findViewById<TextView>(R.id.downloadTv).text = "下载"
            })
        }
    }

    /**
     * Resolves name inside cachePath and throws IllegalArgumentException if its canonical path
     * falls outside. With cachePath /c and name ../x.apk the file resolves to /x.apk and is
     * rejected.
     */
    private fun apkFile(cachePath: String, name: String): File {
        val file = File("$cachePath/$name")
        // The trailing separator makes the prefix check exact: the base /c becomes /c/, which does
        // not prefix /c2/x.apk, whereas /c alone would.
        val base = File("$cachePath/").canonicalPath.let { if (it.endsWith(File.separator)) it else it + File.separator }
        if (!file.canonicalPath.startsWith(base)) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        return file
    }

    /**
     * True from the start of a download until it succeeds or both attempts fail; the click scope's
     * error handler also resets it.
     */
    var downloading = false
}
