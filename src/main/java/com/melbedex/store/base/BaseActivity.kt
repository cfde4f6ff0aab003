/*
 * Base for the app's fragment activities: it sets the window to fullscreen in onCreate and can
 * open the Android 8.0+ settings screen where the user lets this app install packages. The answer
 * returns through onActivityResult under request code 172, which only shows a short toast asking
 * the user to tap install again on success, or to grant the permission and retry otherwise.
 */
package com.melbedex.store.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.device.util.LogConfig

abstract class BaseActivity() : FragmentActivity(), LogConfig {
    /**
     * Below Android 8.0 nothing is launched, so no result callback follows.
     */
    fun requestUnknownAppSourcesPermission() {
        // 8.0需要申请应用安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0+ 系统-允许从该来源安装应用
            val packageURI = Uri.parse("package:" + this.packageName)
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
            startActivityForResult(intent, REQ_PERMISSION_INSTALL_APPS)
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    open fun onInstallPermissionChecked() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calling super first keeps results for other request codes reaching fragments.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_PERMISSION_INSTALL_APPS -> {
                // A cancelled settings screen also lands in the else branch.
                if (resultCode == Activity.RESULT_OK) {
                    Toast
                        .makeText(this, "请重新点击安装重试", Toast.LENGTH_SHORT)
                        .apply {
                            show()
                        }
                } else {
                    Toast
                        .makeText(this, "请允许权限后重新再试", Toast.LENGTH_SHORT)
                        .apply {
                            show()
                        }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    companion object {
        const val REQ_PERMISSION_INSTALL_APPS = 172
    }

}
