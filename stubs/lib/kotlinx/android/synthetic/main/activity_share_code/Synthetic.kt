// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_share_code
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_share_code

import android.app.Activity
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.zalberia.store.R

val Activity.code1Tv: TextView get() = findViewById(R.id.code1Tv)
val Activity.code2Tv: TextView get() = findViewById(R.id.code2Tv)
val Activity.code3Tv: TextView get() = findViewById(R.id.code3Tv)
val Activity.code4Tv: TextView get() = findViewById(R.id.code4Tv)
val Activity.code5Tv: TextView get() = findViewById(R.id.code5Tv)
val Activity.code6Tv: TextView get() = findViewById(R.id.code6Tv)
val Activity.keyboardView: HorizontalGridView get() = findViewById(R.id.keyboardView)
val Activity.delIcon: TextView get() = findViewById(R.id.delIcon)
val Activity.clearIcon: TextView get() = findViewById(R.id.clearIcon)
val Activity.helpTv: TextView get() = findViewById(R.id.helpTv)
