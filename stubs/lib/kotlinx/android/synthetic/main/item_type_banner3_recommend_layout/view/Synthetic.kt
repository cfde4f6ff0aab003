// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_type_banner3_recommend_layout
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_type_banner3_recommend_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.store.R

val View.icon1: ImageView get() = findViewById(R.id.icon1)
val View.icon2: ImageView get() = findViewById(R.id.icon2)
val View.icon3: ImageView get() = findViewById(R.id.icon3)
val View.nameTv1: TextView get() = findViewById(R.id.nameTv1)
val View.nameTv2: TextView get() = findViewById(R.id.nameTv2)
val View.nameTv3: TextView get() = findViewById(R.id.nameTv3)
