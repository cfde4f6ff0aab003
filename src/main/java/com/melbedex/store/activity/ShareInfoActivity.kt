/*
 * Shows share instructions by fetching two system config entries one after the other inside a
 * lifecycle-bound coroutine: the share remark and the share QR code content. The remark is
 * rendered as HTML into the title. The QR content is drawn as a 200 dp square image. Each value is
 * applied only when its response code is 0 and the value is not blank.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.text.Html
import androidx.lifecycle.rxLifeScope
import app.device.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.activity_share_info.*
import rxhttp.toParser
import http.request.BaseRequest as RxHttp

class ShareInfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_info)
        rxLifeScope.launch {
            val remarkResult = RxHttp
                .postJson("/api/sysconfig/info").add("configKey", "share_remark")
                .toParser(ShareInfoConfigTypeToken()).await()
            if (remarkResult.code == 0) {
                val remarkBean = remarkResult.sysConfig
                if (!remarkBean.configValue.isBlank()) {
                    titleTv.text = Html.fromHtml(remarkBean.configValue)
                }
            }
            // This second request starts only after the remark request has completed.
            val qrcodeResult = RxHttp
                .postJson("/api/sysconfig/info").add("configKey", "share_qrcode")
                .toParser(ShareQrCodeTypeToken()).await()
            if (qrcodeResult.code == 0) {
                val qrcodeBean = qrcodeResult.sysConfig
                if (!qrcodeBean.configValue.isBlank()) {
                    QrCodeGenerator
                        .showQrCodeOfSize(
                            qrcodeBean.configValue,
                            this@ShareInfoActivity.dip(200),
                            this@ShareInfoActivity.dip(200),
                            qrCodeIv
                        )
                }
            }
        }
    }

    override fun onInstallPermissionChecked() {

    }

}
