// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_zjbb
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_zjbb.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zalberia.store.R

val View.iv_app_icon: ImageView get() = findViewById(R.id.iv_app_icon)
val View.tv_app_name: TextView get() = findViewById(R.id.tv_app_name)
val View.cornerLabelView: TextView get() = findViewById(R.id.cornerLabelView)
val View.progress: ProgressBar get() = findViewById(R.id.progress)
