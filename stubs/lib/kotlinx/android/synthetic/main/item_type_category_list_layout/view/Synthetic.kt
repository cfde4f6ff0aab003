// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_type_category_list_layout
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_type_category_list_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.store.R

val View.iv_type_two_poster: ImageView get() = findViewById(R.id.iv_type_two_poster)
val View.icon: ImageView get() = findViewById(R.id.icon)
val View.nameTv: TextView get() = findViewById(R.id.nameTv)
val View.descTv: TextView get() = findViewById(R.id.descTv)
