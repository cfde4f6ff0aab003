/*
 * Decides what the launch screen does next. It starts a fetch of the splash image address, shows
 * any address already cached in Hawk, and branches on whether the user has agreed to the privacy
 * policy. If they have, MainActivity starts after a delay. If not, the policy text is fetched and
 * shown in a dialog, and any failed fetch falls back to the same delayed start with a toast.
 */
package com.melbedex.store.activity

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResultConfig
import com.melbedex.store.bean.PrivacyPolicy
import com.orhanobut.hawk.Hawk
import app.dialog.PrivacyPolicyDialog
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import rxhttp.toClass
import http.request.BaseRequest as RxHttp

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Refresh the cached splash image URL for the next launch
        this.rxLifeScope.launch {
            val model = RxHttp.postJson("/api/sysconfig/info")
                .add("configKey", "openPic_context").tag("openPic")
                .toClass<BaseResultConfig<PrivacyPolicy>>().await()
            // Only a successful reply with a non-blank value overwrites the cache, so a failed or
            // empty reply keeps the previous image.
            if (model.code == 0 && model.sysConfig.configValue.isNotBlank())
                Hawk.put("splash_img", model.sysConfig.configValue)
        }
        val prefs = getSharedPreferences("PrivacyPolicy", Context.MODE_MULTI_PROCESS)
        // The flag defaults to false, so a first launch with nothing stored takes the fetch path.
        if (prefs.getBoolean("agreePrivacyPolicy", false)) {
            openMainAfterDelay()
        } else {
            fetchPrivacyPolicy()
        }
        // The request above completes asynchronously, so this read normally sees the address saved
        // on an earlier launch; with the empty default nothing is loaded into the view.
        val splashUrl = Hawk.get("splash_img", "")
        if (splashUrl.isNotBlank())
            Glide.with(this).load(splashUrl).into(findViewById<ImageView>(R.id.splashIv))
    }

    override fun onInstallPermissionChecked() {}

    private fun fetchPrivacyPolicy() {
        this.rxLifeScope.launch({
            val model = RxHttp.postJson("/api/sysconfig/info")
                .add("configKey", "privacyPolicy").tag("privacyPolicy")
                .toClass<BaseResultConfig<PrivacyPolicy>>().await()
            if (model.code == 0) {
                // The check is on the key while the dialog receives the value; a blank key counts
                // as a failed fetch and continues to MainActivity.
                if (model.sysConfig.configKey.isNotBlank()) {
                    val privacyPolicyDialog = PrivacyPolicyDialog(this@SplashActivity, model.sysConfig.configValue)
                    privacyPolicyDialog.show()
                } else {
                    openMainAfterDelay()
                    Toast.makeText(this@SplashActivity, "获取协议失败！", Toast.LENGTH_SHORT).show()
                }
            } else {
                openMainAfterDelay()
                Toast.makeText(this@SplashActivity, "获取协议失败！", Toast.LENGTH_SHORT).show()
            }
        }, {
            // Cancelled requests are ignored
            if (it.message != "Canceled") {
                openMainAfterDelay()
                Toast.makeText(this, "获取协议失败！", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // Keeps the splash screen for 5 seconds, then opens the main screen
    private fun openMainAfterDelay() {
        // The five-second wait happens on a worker thread so the UI thread stays free; the start
        // itself is posted back to the UI thread.
        thread {
            Thread.sleep(5000)
            runOnUiThread {
                // Not after the user has left the splash with Back
                if (isFinishing) return@runOnUiThread
                openMain(this)
            }
        }
    }

    /**
     * Finishing the splash removes it from the back stack, so Back from MainActivity does not
     * return here.
     */
    private fun openMain(activity: SplashActivity) {
        activity.startActivity<MainActivity>()
        activity.finish()
    }
}
