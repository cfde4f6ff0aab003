package app.ui.presenter

import android.view.View
import android.widget.ImageView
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
import j.e.a.d1.a_2
import j.e.a.f0

/**
 * Card for a ChannelGroupDetails poster. Items of any other type are left unbound.
 */
class ChannelGroupPosterPresenter : BaseCardPresenter() {

    override val layoutResId: Int
        get() = com.zalberia.store.R.layout.item_type_banner5_layout

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // The click listener is set once in initView, so it reads the item from the tag. This
            // keeps it pointing at whatever a recycled view shows now.
            viewHolder.view.tag = item
            val context = viewHolder.view.context
            // One radius, used for all four corners.
            val cornerRadius = f0.h(context, 8).toFloat()
            b_2.F(viewHolder.view).r(item.showPic.toString())
                .N1(c_2.n(600))
                .b(h_2()
                    .V0(
                        l_2(),
                        t(
                            cornerRadius,
                            cornerRadius,
                            cornerRadius,
                            cornerRadius
                        )
                    )
                    .D0(com.zalberia.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(
                    R.id.iv_type_two_poster))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { openDetailsOnClick(view, it) }
    }


    private fun openDetailsOnClick(view: View, clickedView: View) {
        // This cast throws if the view was never bound to a ChannelGroupDetails.
        val item = view.tag as ChannelGroupDetails
        a_2.k(
            view.context, DetailsNewActivity::class.java, arrayOf("id" to item.id)
        )
    }


}
