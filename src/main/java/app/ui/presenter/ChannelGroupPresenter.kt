package app.ui.presenter

import android.view.View
import android.widget.ImageView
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
import j.e.a.f0

class ChannelGroupPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Other item types are ignored.
        if (item is ChannelGroupDetails) {
            // Unlike the other presenters, t gets 8 in its first and fourth arguments and 0 in the
            // second and third. If showPic is null, Kotlin's toString yields the text "null"
            // rather than throwing.
            b_2.F(viewHolder.view)
                .r(item.showPic.toString())
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat(),
                            0f,
                            0f,
                            f0.h(
                                viewHolder.view.context,
                                8
                            ).toFloat()
                        )
                    ).C0(
                            f0.h(viewHolder.view.context, 150),
                            f0.h(viewHolder.view.context, 85)
                        ).D0(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }


    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        // item_type_common3_layout must define iv_type_one_poster, nameTv and descTv.
        return com.zalberia.store.R.layout.item_type_common3_layout
    }

}
