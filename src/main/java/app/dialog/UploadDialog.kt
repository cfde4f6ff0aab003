/*
 * Shows an update prompt with the version, size and change notes, and on confirm downloads and
 * installs the new APK. `startDownload` hides the prompt, shows a progress bar and awaits the
 * download inside a coroutine. It tries the main address first and falls back to the backup
 * address. On success the APK is installed and the dialog closes. On failure the prompt and its
 * focusable buttons come back so the user can retry.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.device.util.ApkUtils
import app.device.util.getCachePath
import com.melbedex.store.R
import com.melbedex.store.bean.VersionInfo
import com.rxlife.coroutine.RxLifeScope
import http.request.BaseRequest as RxHttp
import kotlinx.coroutines.Dispatchers
import rxhttp.awaitResult
import rxhttp.toDownload

class UploadDialog(context: Context,val versionInfo: VersionInfo) :Dialog(context,com.zalberia.store.R.style.CustomDialog){

    companion object Launcher {
        fun show(context: Context, info:VersionInfo){
            UploadDialog(context,info).apply { show() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         setContentView(com.zalberia.store.R.layout.dialog_upload)
         findViewById<TextView>(R.id.descTv).text = "版本：${versionInfo.version} 大小:${versionInfo.appSize}"
         findViewById<TextView>(R.id.contentTv).text = "更新内容:\n${versionInfo.content}"
         findViewById<Button>(R.id.confirmBtn).setOnClickListener { startDownload(it) }
         findViewById<Button>(R.id.cancelBtn).setOnClickListener { dismissOnCancel(it) }
    }

    private fun dismissOnCancel(view: View){
         dismiss()
    }

    private fun startDownload(view:View){
        // The second lambda handles exceptions thrown inside the first block, such as from
        // `installApk`. Download failures come back as `Result` values and are handled inline
        // instead.
        RxLifeScope().launch({
             // Hiding the prompt and making both buttons unfocusable keeps D-pad input from
             // starting a second download while one runs.
             findViewById<LinearLayout>(R.id.contentLayout).visibility = View.GONE
             findViewById<LinearLayout>(R.id.contentLayout).clearFocus()
             findViewById<LinearLayout>(R.id.contentLayout).clearChildFocus(findViewById<Button>(R.id.confirmBtn))
             findViewById<LinearLayout>(R.id.contentLayout).clearChildFocus(findViewById<Button>(R.id.cancelBtn))
             findViewById<Button>(R.id.confirmBtn).isFocusable = false
             findViewById<Button>(R.id.cancelBtn).isFocusable = false
             findViewById<Button>(R.id.confirmBtn).isSelected = false
             findViewById<Button>(R.id.cancelBtn).isSelected = false
             findViewById<LinearLayout>(R.id.progressLayout).visibility = View.VISIBLE
             val request = RxHttp.get(versionInfo.apkDownloadAddress)
             // The file name carries the version, e.g. version 2.1 gives `upload_2.1.apk` in the
             // cache directory.
             val target = getCachePath(context)+"/upload_${versionInfo.version}.apk"
             val response = request.toDownload(target, Dispatchers.IO){
                findViewById<ProgressBar>(R.id.progress).progress = it.progress
             }
             // `awaitResult` wraps a failure in a `Result` instead of throwing, so a failed main
             // download reaches the else branch rather than the error lambda.
             val result = response.awaitResult()
             if(result.isSuccess){
                  // `getOrThrow` yields the downloaded file path, which is passed straight to the
                  // installer.
                  ApkUtils.installApk(context, result.getOrThrow())
                  dismiss()
             }else {
                 // main address failed: retry with the backup address
                 val request = RxHttp.get(versionInfo.backupDownloadAddress)
                 // The backup download writes to the same path as the main one.
                 val target = getCachePath(context)+"/upload_${versionInfo.version}.apk"
                 val response = request.toDownload(target, Dispatchers.IO) {
                     findViewById<ProgressBar>(R.id.progress).progress = it.progress
                 }
                 val backupResult = response.awaitResult()
                 if(backupResult.isSuccess){
                     ApkUtils.installApk(context, backupResult.getOrThrow())
                     dismiss()
                 }
                 // Restores the same state as the error lambda below: prompt visible, progress
                 // hidden, and focus back on the confirm button so a retry is one key press away.
                 backupResult.onFailure {
                       Toast.makeText(context, "下载失败请重试...${it.message}", Toast.LENGTH_SHORT).show()
                       findViewById<LinearLayout>(R.id.contentLayout).visibility = View.VISIBLE
                       findViewById<LinearLayout>(R.id.progressLayout).visibility = View.GONE
                       findViewById<Button>(R.id.confirmBtn).isFocusable = true
                       findViewById<Button>(R.id.cancelBtn).isFocusable = true
                       findViewById<Button>(R.id.confirmBtn).requestFocus()
                 }
             }
        }, {
            Toast.makeText(context, "下载失败请重试...${it.message}", Toast.LENGTH_SHORT).show()
            findViewById<LinearLayout>(R.id.contentLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.progressLayout).visibility = View.GONE
            findViewById<Button>(R.id.confirmBtn).isFocusable = true
            findViewById<Button>(R.id.cancelBtn).isFocusable = true
            findViewById<Button>(R.id.confirmBtn).requestFocus()
        })
    }
}
