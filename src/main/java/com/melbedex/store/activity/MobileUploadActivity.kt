package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import app.device.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import j.e.a.f0

class MobileUploadActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_upload)
        // getStringExtra returns null when the "address" extra is absent.
        val address = intent.getStringExtra("address")
        // Width and height both come from f0.h(this, 200), so the image is square.
        QrCodeGenerator.showQrCodeOfSize(address, f0.h(this, 200), f0.h(this, 200), findViewById<ImageView>(R.id.appAddressIV))
    }

    override fun onInstallPermissionChecked() {}
}
