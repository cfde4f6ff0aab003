// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_share_info
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_share_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.store.R

val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.qrCodeIv: ImageView get() = findViewById(R.id.qrCodeIv)
