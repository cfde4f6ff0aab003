package app.ui.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.activity.MainActivity
import com.melbedex.store.bean.Top

/**
 * Entry of the home screen's top menu: icon (focIcon while focused), name and, when num is above
 * 0, a badge with num. A click hands the entry to the click listener.
 */
class TopItemPresenter : BaseCardPresenter() {

    private var clickListener: (Top) -> Unit = {}

    private var activity: MainActivity? = null

    fun setClickListener(listener: (Top) -> Unit) {
        clickListener = listener
    }

    /**
     * The screen hosting the menu; clicks are not passed on once it is finishing.
     */
    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_main_top
    }

    override fun initView(view: View) {
        super.initView(view)
        view.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            updateIcon(v, hasFocus)
        }
        view.setOnClickListener { onItemClicked(it) }
    }

    // The Top is read from the tag that bindItem sets, so a recycled view uses its current entry.
    private fun updateIcon(view: View, hasFocus: Boolean) {
        val top = view.tag as? Top ?: return
        view.findViewById<ImageView>(R.id.icon).setImageResource(if (hasFocus) top.focIcon else top.icon)
    }

    private fun onItemClicked(view: View) {
        val top = view.tag as? Top ?: return
        if (activity?.isFinishing == true) return
        clickListener(top)
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item is Top) {
            updateIcon(viewHolder.view, viewHolder.view.hasFocus())
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.name
            val numTv = viewHolder.view.findViewById<TextView>(R.id.numTv)
            if (item.num > 0) {
                numTv.text = item.num.toString()
                numTv.visibility = View.VISIBLE
            } else {
                numTv.visibility = View.GONE
            }
        }
    }
}
