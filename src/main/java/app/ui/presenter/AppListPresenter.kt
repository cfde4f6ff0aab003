package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.d1.a_2
import j.e.a.f0

/**
 * Card showing a ChannelGroupDetails icon and name. A click opens DetailsNewActivity for that
 * item.
 */
class AppListPresenter : BaseCardPresenter() {

    override val layoutResId: Int
        get() = com.zalberia.store.R.layout.item_app_list_layout

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // The click listener only has the view, so the current item travels in the tag. A
            // recycled view then opens the item it now shows.
            viewHolder.view.tag = item
            b_2.F(viewHolder.view).r(item.showIcon.toString())
                .N1(c_2.n(600))
                .b(h_2()
                    .V0(
                        l_2(),
                        t(
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat()
                        )
                    ).C0(
                        f0.h(viewHolder.view.context, 60),
                        f0.h(viewHolder.view.context, 60)
                    )
                    .D0(com.zalberia.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            // Only set for ChannelGroupDetails. For any other item, a recycled view keeps its old
            // text.
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnFocusChangeListener { view, b ->
            onFocusChanged(view, b)
        }
         view.setOnClickListener {
             openDetailsOnClick(view,it)
         }
    }


    private fun onFocusChanged(view: View, b: Boolean) {
    }


    private fun openDetailsOnClick(view: View, clickedView: View) {
        // This cast throws if bindItem never stored a ChannelGroupDetails in the tag.
        val item = view.tag as ChannelGroupDetails
        // The details screen gets the item's id under the key "id".
        a_2.k(
            view.context, DetailsNewActivity::class.java, arrayOf("id" to item.id)
        )
    }


}
