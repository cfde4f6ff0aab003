/*
 * Compares a fetched version code with the installed one. The update dialog appears only when the
 * remote code is strictly greater; an equal or lower code does nothing.
 */
package com.melbedex.store.activity

import app.device.util.DebugLog
import app.dialog.UploadDialog
import com.melbedex.store.bean.VersionInfo

/**
 * 检查远程更新的版本，决定是否弹出对话框
 **/
class VersionCheckHandler(private val activity: MainActivity,
                          private val currentVersionCode: Int) : (VersionInfo) -> Unit {
    override fun invoke(data: VersionInfo) {

        DebugLog.logMessage("mainActivity####--result2 result")
        if (data.appCode > currentVersionCode) {
            //显示弹窗
            UploadDialog.show(activity, data)
        }

    }
}
