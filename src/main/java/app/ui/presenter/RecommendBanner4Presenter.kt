package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.zalberia.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import j.e.a.f0
import kotlinx.android.synthetic.main.item_type_banner4_layout.view.*

class RecommendBanner4Presenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // The same value is used for all four arguments of t below.
            val f2 = f0.h(viewHolder.view.context, 15).toFloat()
            // The string template turns a null showPic into the text "null", not a null request.
            b_2.F(viewHolder.view)
                .r("${item.showPic}")
                .N1(c_2.n(600))
                .b(h_2()
                    .V0(
                        l_2(),
                        t(f2, f2, f2, f2)
                    )
                    .C0(f0.h(viewHolder.view.context, 262), f0.h(viewHolder.view.context, 148))
                    .D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.iv_type_one_poster)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int = R.layout.item_type_banner4_layout
}
