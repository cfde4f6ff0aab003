package com.melbedex.store.activity

import android.os.Bundle
import android.widget.TextView
import app.device.util.AddressHelper
import app.device.util.ApkUtils
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Remote push: runs the embedded web server, shows its address, hands it to MobileUploadActivity
 * for the QR code, and installs each APK a phone uploads through it (UploadHandler posts the saved
 * file).
 */
class UploadActivity : BaseActivity() {

    /**
     * Starting port, raised by one on every failed start, as in SearchActivity.
     */
    var port = 8888
    private var server: Server? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload)
        EventBus.getDefault().register(this)
        startServer()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (server != null && server!!.isRunning) {
            server?.shutdown()
        }
    }

    private fun startServer() {
        server = AndServer.webServer(this)
            .port(port)
            .timeout(10, TimeUnit.SECONDS)
            .listener(object : Server.ServerListener {
                override fun onStarted() {
                    runOnUiThread { showAddress("http://${AddressHelper.ipAddress()}:$port") }
                }

                override fun onStopped() {
                }

                override fun onException(e: Exception?) {
                    // The port is probably taken: try the next one, unless the screen is closing.
                    if (isFinishing) return
                    port++
                    startServer()
                }
            })
            .build()
        server?.startup()
    }

    private fun showAddress(address: String) {
        findViewById<TextView>(R.id.addressTv).text = address
        startActivity<MobileUploadActivity>("address" to address)
    }

    /**
     * The event is posted from the server's worker thread; only the file just saved in the upload
     * folder is handled, and only an APK is installed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpload(saved: Any) {
        if (saved is File && saved.name.endsWith(".apk", true)) {
            ApkUtils.installApk(this, saved.absolutePath)
        }
    }
}
