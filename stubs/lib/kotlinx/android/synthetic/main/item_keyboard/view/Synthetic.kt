// Stand-in for the Kotlin Android Extensions synthetic view properties of layout item_keyboard
// (the plugin does not run with Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.item_keyboard.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalberia.store.R

val View.keyboardTv: TextView get() = findViewById(R.id.keyboardTv)
val View.icon: ImageView get() = findViewById(R.id.icon)
