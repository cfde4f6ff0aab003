// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_type_banner4_layout
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_type_banner4_layout.view

import android.view.View
import android.widget.ImageView
import com.zalberia.store.R

val View.iv_type_one_poster: ImageView get() = findViewById(R.id.iv_type_one_poster)
