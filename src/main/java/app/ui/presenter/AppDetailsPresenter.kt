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
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.f0

class AppDetailsPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so any item, not only AppDetails, ends up as the
        // view's tag.
        viewHolder.view.tag = item
        if (item is AppDetails) {
            // All four arguments of t get 8, and C0 gets 150 by 85 as in ChannelGroupPresenter. If
            // entryIcon is null, toString passes the text "null".
            b_2.F(viewHolder.view)
                .r(item.entryIcon.toString())
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat()
                        )
                    )
                        .C0(
                            f0.h(viewHolder.view.context, 150),
                            f0.h(viewHolder.view.context, 85)
                        )
                        .D0(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))

            // Only AppDetails items reach this point.
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        // item_type_common2_layout must define nameTv, and its iv_type_one_poster must be a
        // RoundImageView.
        return com.zalberia.store.R.layout.item_type_common2_layout
    }
}
