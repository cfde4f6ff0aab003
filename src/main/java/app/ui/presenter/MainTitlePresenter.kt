/*
 * Shows a Title's name in a card. A click opens CategoryActivity with that Title as the "data"
 * extra, and gaining focus hides the point marker. Listeners are set once in initView and read the
 * tag when the event fires, so a recycled view acts on its latest item.
 */
package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.bean.Title
import org.jetbrains.anko.startActivity

class MainTitlePresenter : BaseCardPresenter() {

    private fun onTitleClick(view: View, it: View) {
        // Throws if the bound item was not a Title, because bindItem stores any item as the tag.
        val vo = view.tag as Title
        it.context.startActivity<CategoryActivity>("data" to vo)
    }

    private fun onFocusChanged(view: View, focus: Boolean) {
        if (focus) {
            // Losing focus does not bring the marker back.
            view.findViewById<View>(R.id.point).visibility = View.GONE
        }
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_main_title
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item is Title) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.name
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { onTitleClick(view, it) }
        view.onFocusChangeListener = View.OnFocusChangeListener { v, focus -> onFocusChanged(v, focus) }
    }
}
