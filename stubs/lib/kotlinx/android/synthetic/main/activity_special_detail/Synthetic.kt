// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_special_detail
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_special_detail

import android.app.Activity
import androidx.leanback.widget.HorizontalGridView
import com.zalberia.store.R

val Activity.listGv: HorizontalGridView get() = findViewById(R.id.listGv)
