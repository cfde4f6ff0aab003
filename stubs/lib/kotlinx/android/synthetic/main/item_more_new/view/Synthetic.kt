// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_more_new
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_more_new.view

import android.view.View
import android.widget.TextView
import com.zalberia.store.R

val View.moreTv: TextView get() = findViewById(R.id.moreTv)
