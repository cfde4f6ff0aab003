/*
 * Screen that draws the "address" intent extra as a square QR code, 200dp on each side, in the
 * appAddressIV image view.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.widget.ImageView
import app.device.util.QrCodeGenerator
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import org.jetbrains.anko.dip

class MobileUploadActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_upload)
        // getStringExtra gives null when the extra is missing, and that value goes to the
        // generator unchanged.
        val address = intent.getStringExtra("address")
        // Width and height both come from dip(200), so the image is square.
        QrCodeGenerator.showQrCodeOfSize(address, this.dip(200), this.dip(200), findViewById<ImageView>(R.id.appAddressIV))
    }

    /**
     * Left empty: this screen does nothing after the install permission check.
     */
    override fun onInstallPermissionChecked() {}
}
