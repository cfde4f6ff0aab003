// Stand-in for the Kotlin Android Extensions synthetic view properties of layout activity_special_list
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_special_list

import android.app.Activity
import androidx.leanback.widget.VerticalGridView
import com.zalberia.store.R

val Activity.specialRv: VerticalGridView get() = findViewById(R.id.specialRv)
