/*
 * Shows one app of a special list as a card with icon, name, description, size, downloads, rating
 * and an action button whose label follows item.state. initView wires the header and the button
 * once per view, and both handlers read the current item back from the view's tag, which bindItem
 * sets. The download handler moves state to 5 while fetching, then to 3 when the file is ready to
 * install, or to -1 on failure. It retries a backup address when the primary one fails, and it
 * writes to the button only while the view still holds the same item.
 */
package app.ui.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.special.SpecialDetailDataVo
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.coroutines.Dispatchers

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

import http.request.RxSimpleHttp

import rxhttp.toDownload
import rxhttp.awaitResult

class SpecialAppDetailPresenter : BaseCardPresenter(){

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.activity_special_app_detail_item
    }

    /**
     * 绑定数据
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type leave both the view and its tag unchanged.
        if (item is SpecialDetailDataVo.SpecialDetailVo) {
            // This is 8dp as pixels, for example 24f at density 3.
            val imgRadius = viewHolder.view.context.dip(8).toFloat()
            viewHolder.view.tag = item
            Glide
                .with(viewHolder.view)
                .load(item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(CenterCrop(), GranularRoundedCorners(imgRadius, imgRadius, imgRadius, imgRadius))
                    .override(viewHolder.view.context.dip(100), viewHolder.view.context.dip(100))
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<ImageView>(R.id.appLogoImg))
            viewHolder.view.findViewById<TextView>(R.id.appNameTv).text = item.appName
            viewHolder.view.findViewById<TextView>(R.id.appDescTv).text = item.recommendLan
            // The size and the download count share one line, for example "12MB | 3000".
            viewHolder.view.findViewById<TextView>(R.id.sizeCountTv).text = item.appSize + " | "+ item.downloads
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score.toFloat()

            val downloadBtn = viewHolder.view.findViewById<Button>(R.id.downLoadTv)
            // The label is chosen from state. Any value outside 1, 2, 3, 5 and 6, including the -1
            // set after a failed download, falls to "下载", so the user can start again.
            when (item.state) {
                6->{
                    downloadBtn.text = "安装中"
                }
                5->{
                    downloadBtn.text = "下载中"
                }
                3->{
                    downloadBtn.text = "安装"
                }
               1->{
                    downloadBtn.text = "打开"
                }
                2->{
                    downloadBtn.text = "更新"
                }
                else->{
                    downloadBtn.text = "下载"
                }
            }

        }
    }

    /**
     * Listeners are attached when the view is created, not on each bind. They therefore look up
     * the bound item through the tag at click time instead of capturing one.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        super.initView(view)

        view.findViewById<ConstraintLayout>(R.id.headView).setOnClickListener {
            onHeadClick(view,it)
        }

        view.findViewById<Button>(R.id.downLoadTv).setOnClickListener {
            onDownloadClick(view,it)
        }

    }

    /**
     * 头部布局点击回调
     */
    private fun onHeadClick(rootView:View,view:View) {
        // The cast throws if bindItem never stored a SpecialDetailVo on this view.
        val vo = rootView.tag as SpecialDetailDataVo.SpecialDetailVo
        // The app id is passed to DetailsNewActivity as a Long extra named "id".
        rootView.context.startActivity<DetailsNewActivity>("id" to vo.appId.toLong())
    }

    /**
     * 下载点击回调
     */
    private fun onDownloadClick(rootView:View,view:View) {
        // The states are checked in order 1, 3, 5, 6; any other state starts a new download.
        val vo = rootView.tag as SpecialDetailDataVo.SpecialDetailVo
        if (vo.state == 1) {
            ApkUtils.launchApp(view.context, vo.packageName)
            return
        }

        if (vo.state == 3) {
            // This is the ".apk" name that a finished download is renamed to.
            val savePath = apkPath(view.context, vo, ".apk")
            // A callback value of 1 switches the card to the open state, and 2 to installing. Any
            // other value leaves state at 3.
            ApkUtils.installApk(view.context, savePath) {
                if (it == 1) {
                    vo.state = 1
                    rootView.findViewById<Button>(R.id.downLoadTv).text = "打开"
                } else if (it == 2) {
                    vo.state = 6
                    rootView.findViewById<Button>(R.id.downLoadTv).text = "安装中"
                }
            }
            return
        }

        if (vo.state == 5) {
            Toast.makeText(rootView.context, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT).show()
            return
        }

        if (vo.state == 6) {
            Toast.makeText(rootView.context, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT).show()
            return
        }

        // State becomes 5 before the coroutine starts, so a second tap during the wait hits the
        // "already downloading" toast.
        vo.state = 5
        rootView.findViewById<Button>(R.id.downLoadTv).text = "等待下载"
        // The second lambda passed to launch receives errors thrown out of the first block.
        RxLifeScope().launch({
            RxSimpleHttp.get(vo.apkDownloadAddress)
                .toDownload(apkPath(view.context, vo, "_downloading" + ".apk"), Dispatchers.Main) {
                    // The identity check skips updates once the recycled view shows another item.
                    // A progress of 42 becomes "42%".
                    if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "" + it.progress + "%"
                }.awaitResult()
                .onSuccess {
                    if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "安装"
                    // The finished file takes the name the state check and the "安装" branch read.
                    java.io.File(it).renameTo(java.io.File(apkPath(view.context, vo, ".apk")))
                    // Setting state to 3 after the rename means a later tap takes the install
                    // branch.
                    vo.state = 3
                    ApkUtils.installApk(rootView.context, apkPath(view.context, vo, ".apk"))
                }.onFailure { throwable ->
                    // 主地址下载失败时改用备用地址，失败提示仍报告首次的异常
                    RxSimpleHttp.get(vo.backupDownloadAddress)
                        .toDownload(apkPath(view.context, vo, "_downloading" + ".apk"), Dispatchers.Main) {
                            if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "" + it.progress + "%"
                        }.awaitResult()
                        .onSuccess {
                            if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "安装"
                            java.io.File(it).renameTo(java.io.File(apkPath(view.context, vo, ".apk")))
                            vo.state = 3
                            ApkUtils.installApk(rootView.context, apkPath(view.context, vo, ".apk"))
                        }.onFailure {
                            // State -1 makes bindItem show "下载" again, so a retry is possible.
                            vo.state = -1
                            CrashReport.postCatchedException(throwable)
                            Log.e("test", throwable.message.orEmpty())
                            Toast.makeText(rootView.context, "下载失败,错误信息： " + throwable.message, Toast.LENGTH_SHORT).show()
                            if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "下载"
                        }
                }
        }, {
            // This path clears the busy state in the same way as a failed backup download, so the
            // button returns to "下载".
            vo.state = -1
            CrashReport.postCatchedException(it)
            Log.e("test", it.message.orEmpty())
            Toast.makeText(rootView.context, "下载失败,错误信息： " + it.message, Toast.LENGTH_SHORT).show()
            if (rootView.tag === vo) rootView.findViewById<Button>(R.id.downLoadTv).text = "下载"
        })
    }

    /**
     * 缓存目录下的安装包路径，文件名中不含目录分隔符
     */
    private fun apkPath(context: Context, vo: SpecialDetailDataVo.SpecialDetailVo, suffix: String): String {
        // For example, appName "A/B", version "1.0" and suffix ".apk" give "A_B_1.0.apk".
        val fileName = (vo.appName + "_" + vo.version + suffix).replace('/', '_').replace('\\', '_')
        // The name is joined to the cache directory with a single "/".
        return context.getCachePath() + "/" + fileName
    }

}
