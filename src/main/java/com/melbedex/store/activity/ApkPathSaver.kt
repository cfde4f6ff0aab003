/*
 * Passes a downloaded APK path to the application's install queue; the shared instance serves as a
 * download success callback.
 */
package com.melbedex.store.activity

import com.melbedex.store.app.App

class ApkPathSaver : (String) -> Unit {
    fun recordApkPath(downloaded: String) {
        App.instance.queueInstallLink(downloaded)
    }

    override fun invoke(downloaded: String) {
        recordApkPath(downloaded)
    }

    companion object {
        val instance = ApkPathSaver()
    }
}
