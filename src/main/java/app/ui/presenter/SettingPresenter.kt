/*
 * Renders Setting items as cards whose icon switches between focused and normal artwork and whose
 * title can carry a smaller version suffix. Clicks are passed to the clickListener given to the
 * constructor, which by default does nothing. bindItem writes the item into the view's tag. The
 * focus listener and the click listener set in initView both read the Setting back from that tag,
 * so a Setting must be bound before either one fires.
 */
package app.ui.presenter

import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.Setting
import org.jetbrains.anko.append

class SettingPresenter(var clickListener: (item: Setting) -> Unit = {}) :
    BaseCardPresenter() {


    // itemView and view are the same card, because initView passes the card and the focus
    // callback's view. focIcon is used while focused and icon otherwise.
    private fun updateIcon(itemView: View, view: View, hasFocus: Boolean) {
        val iconView = view.findViewById<ImageView>(R.id.icon)
        val setting = itemView.tag as Setting
        iconView.setImageResource(if (hasFocus) setting.focIcon else setting.icon)
    }


    // clickListener is a var, so the value read here, at click time, is whatever was assigned
    // last.
    private fun onItemClicked(presenter: SettingPresenter, view: View) {
        val item = view.tag as Setting
        presenter.clickListener(item)
    }

    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        // The tag is set before the type check, so a non-Setting item is still stored there.
        viewHolder.view.tag = item
        if (item is Setting) {
            // The icon is also chosen from the current focus here, because a view bound while
            // already focused gets no focus-change event to correct it.
            if (viewHolder.view.hasFocus()) viewHolder.view.findViewById<ImageView>(R.id.icon)
                .setImageResource(item.focIcon)
            else viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
            // With a blank version, only the name is shown. Otherwise the text is the name plus
            // three spaces, then the version with a 20-pixel AbsoluteSizeSpan over it; for
            // example, "Update" and "1.2" give "Update   1.2".
            if (item.version.isBlank()) {
                viewHolder.view.findViewById<TextView>(R.id.nameTv).setText(item.name)
            } else {
                var textView = viewHolder.view.findViewById<TextView>(R.id.nameTv)
                val desc = SpannableStringBuilder()
                desc.append(item.name)
                desc.append("   ")
                desc.append(item.version, AbsoluteSizeSpan(20))
                textView.text = desc
            }

            // The description is set on every bind, whether or not a version is shown.
            viewHolder.view.findViewById<TextView>(R.id.descTv).setText(item.desc)
        }

    }

    override fun initView(view: View) {
        super.initView(view)
        view.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            updateIcon(view, v, hasFocus)
        }
        view.setOnClickListener {
            onItemClicked(this, it)
        }
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_setting
    }
}
