/*
 * Shows the store's contact details. On creation it posts to the contact-us endpoint inside a
 * lifecycle-bound coroutine. A valid reply fills the info text, a three-line contact block and a
 * QR image. Other replies and errors show a toast and close the screen, except socket errors and
 * cancellations.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import com.bumptech.glide.Glide
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.ContactUs
import rxhttp.wrapper.parse.SimpleParser
import http.request.BaseRequest as RxHttp
import rxhttp.toParser
import java.net.SocketException

class AboutActivity : BaseActivity() {

    /**
     * 填充协议数据
     */
    private fun showContactUs(data: ContactUs) {
        findViewById<TextView>(R.id.aboutUsInfoTv).text = data.contactUsContext
        // Email, QQ and feedback are joined with newlines, so each sits on its own line of one
        // view.
        findViewById<TextView>(R.id.pcAddressTv).text = "${data.contactUsEmail}\n${data.contactUsQQ}\n${data.contactUsFeedback}"
        Glide.with(this)
                .load(data.contactUsQQqrcode)
                .into(findViewById<ImageView>(R.id.appAddress))
    }

    /**
     * 获取协议数据
     */
    private fun loadContactUs() {
        rxLifeScope.launch({
            RxHttp.postJson("/api/sysconfig/contactUs")
                    .toParser(object : SimpleParser<BaseResult<ContactUs>>() {})
                    .await()
                    .apply {
                        // Both code 0 and a non-blank QR code URL are needed. Otherwise control
                        // falls through to the toast and finish below.
                        if (code == 0) {
                            if (data.contactUsQQqrcode.isNotBlank()) {
                                showContactUs(data)
                                return@apply
                            }
                        }
                        Toast.makeText(this@AboutActivity, "获取协议失败！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
        }, {
            // Socket errors and a message of exactly "Canceled" are ignored, so the activity stays
            // open with its unfilled layout.
            if (it !is SocketException && it.message != "Canceled") {
                Toast.makeText(this@AboutActivity, "获取协议失败！", Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        loadContactUs()
    }

    override fun onInstallPermissionChecked() {

    }
}
