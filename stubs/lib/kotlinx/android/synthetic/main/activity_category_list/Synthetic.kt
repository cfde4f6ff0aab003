// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_category_list
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_category_list

import android.app.Activity
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.zalberia.store.R

val Activity.gridView: VerticalGridView get() = findViewById(R.id.gridView)
val Activity.nameTv: TextView get() = findViewById(R.id.nameTv)
val Activity.descTv: TextView get() = findViewById(R.id.descTv)
