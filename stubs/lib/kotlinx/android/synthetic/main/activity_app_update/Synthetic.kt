// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_app_update
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_app_update

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.zalberia.store.R

val Activity.updateAppLayout: HorizontalGridView get() = findViewById(R.id.updateAppLayout)
val Activity.newAppGv: HorizontalGridView get() = findViewById(R.id.newAppGv)
val Activity.myAppLayout: TextView get() = findViewById(R.id.myAppLayout)
val Activity.newAppLayout: TextView get() = findViewById(R.id.newAppLayout)
val Activity.emptyLayout: LinearLayout get() = findViewById(R.id.emptyLayout)
val Activity.descTipsTv: TextView get() = findViewById(R.id.descTipsTv)
val Activity.checkboxLayout: FrameLayout get() = findViewById(R.id.checkboxLayout)
val Activity.checkedIv: ImageView get() = findViewById(R.id.checkedIv)
val Activity.uncheckedIv: ImageView get() = findViewById(R.id.uncheckedIv)
val Activity.recommendGv: HorizontalGridView get() = findViewById(R.id.recommendGv)
val Activity.checkLayout: LinearLayout get() = findViewById(R.id.checkLayout)
