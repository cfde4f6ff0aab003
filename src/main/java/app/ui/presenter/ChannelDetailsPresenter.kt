package app.ui.presenter

import android.graphics.Color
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
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.f0
import j.e.a.n0

class ChannelDetailsPresenter : BaseCardPresenter() {
    override val layoutResId: Int get() = com.zalberia.store.R.layout.item_type_common1_layout

    /**
     * The focus listener is attached once per created view rather than on every bind, so rebinding
     * never stacks listeners.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.setOnFocusChangeListener { v, hasFocus ->
            onFocus(view, v, hasFocus)
        }
    }

    /**
     * The poster is looked up from rootView on each focus change, so it matches whatever item is
     * currently bound.
     */
    private fun onFocus(rootView: View, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            n0.E(
                rootView.findViewById<RoundImageView>(R.id.iv_type_one_poster),
                com.zalberia.store.R.drawable.bg_radius8_radiu_line
            )
        } else {
            // "#00000000" has alpha 0, a fully transparent colour.
            n0.D(
                rootView.findViewById<RoundImageView>(R.id.iv_type_one_poster),
                Color.parseColor("#00000000")
            )
        }
    }

    /**
     * Items that are not ChannelGroupDetails leave the view unchanged.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // Computed once and passed to all four corners.
            val dp7 = f0.h(viewHolder.view.context, 7).toFloat()
            b_2.F(viewHolder.view)
                .r(item.showIcon.toString())
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(dp7, dp7, dp7, dp7)
                    ).C0(f0.h(viewHolder.view.context, 194), f0.h(viewHolder.view.context, 107))
                        .D0(com.zalberia.store.R.drawable.bg_shape_default)
                ).r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }
}
