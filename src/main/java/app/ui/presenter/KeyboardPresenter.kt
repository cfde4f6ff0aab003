/*
 * Renders each String item as an on-screen keyboard key and forwards clicks and focus gains to the
 * two constructor callbacks. bindItem stores the string in the view's tag. The listeners set in
 * initView pass that tag's text to onKeyClick or onKeyFocus. Callers therefore receive exactly the
 * bound string, including the control keys "del", "switch2123" and "switch2ABC".
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.zalberia.store.R
import org.jetbrains.anko.backgroundResource
import kotlinx.android.synthetic.main.item_keyboard.view.*

class KeyboardPresenter(val onKeyClick: ((String) -> Unit),val onKeyFocus: ((String) -> Unit)) : BaseCardPresenter() {
    private fun onItemClick(view: View) {
        // The tag holds the bound string. On an unbound view the tag is null, and Kotlin's
        // toString() on it yields "null".
        onKeyClick(view.tag.toString())
    }

    private fun onItemFocusChange(view: View, hasFocus: Boolean) {
        // Losing focus is ignored; only gaining focus reaches onKeyFocus.
        if (hasFocus) {
            onKeyFocus(view.tag.toString())
        }
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is String) {
            viewHolder.view.tag = item
            // This branch sets no textSize, so a reused view keeps the size left by its previous
            // key.
            if (item == "del") {
                viewHolder.view.icon.visibility = View.VISIBLE
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
                viewHolder.view.keyboardTv.text = ""
            } else if (item == "switch2123") {
                viewHolder.view.icon.visibility = View.GONE
                // TextView.setTextSize with a float uses sp, so the mode-switch keys are drawn at
                // 8sp on the operation background.
                viewHolder.view.keyboardTv.text = "123"
                viewHolder.view.keyboardTv.textSize = 8f
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
            } else if (item == "switch2ABC") {
                viewHolder.view.icon.visibility = View.GONE
                viewHolder.view.keyboardTv.text = "abc"
                viewHolder.view.keyboardTv.textSize = 8f
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
            } else {
                viewHolder.view.icon.visibility = View.GONE
                // An ordinary key shows its own string at 12sp on the normal key background.
                viewHolder.view.keyboardTv.text = item
                viewHolder.view.keyboardTv.textSize = 12f
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { v ->
            onItemClick(v)
        }
        view.setOnFocusChangeListener { v, hasFocus ->
            onItemFocusChange(v, hasFocus)
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_keyboard
}
