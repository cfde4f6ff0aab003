package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.device.util.AddressHelper
import app.device.util.ApkUtils
import app.device.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import java.util.concurrent.TimeUnit

/**
 * Remote push: runs the embedded web server, shows its address and the address's QR code, and
 * installs each APK a phone uploads through it (UploadHandler posts 200 once the file is saved).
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
        QrCodeGenerator.showQrCodeOfSize(address, dip(200), dip(200), findViewById<ImageView>(R.id.qrCodeIv))
    }

    /**
     * The event is posted from the server's worker thread; only the code 200 (a file was saved in
     * the upload folder) is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpload(code: Any) {
        if (code == 200) {
            installUploaded()
        }
    }

    /** Installs the newest APK in the upload folder, the one just uploaded. */
    private fun installUploaded() {
        val apk = App.instance.uploadDir
            ?.listFiles { file -> file.isFile && file.name.endsWith(".apk", true) }
            ?.maxByOrNull { it.lastModified() }
            ?: return
        ApkUtils.installApk(this, apk.absolutePath)
    }
}
