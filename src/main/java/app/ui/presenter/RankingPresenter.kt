package app.ui.presenter

import android.view.View
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.RoundImageView
import j.e.a.f0

/**
 * Shows one ChannelGroupDetails poster. No text is bound.
 */
class RankingPresenter : BaseCardPresenter() {

    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        // Unchecked cast: any other item type throws.
        var rankingDetails = item as ChannelGroupDetails
        b_2.F(viewHolder.view)
            .r(rankingDetails.showIcon.toString())
            .N1(c_2.n(600))
            .b(
                h_2()
                    .e()
                    .C0(
                        f0.h(viewHolder.view.context, 900),
                        f0.h(viewHolder.view.context, 200)
                    ).D0(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
            )
            .r1(viewHolder.view.findViewById<RoundImageView>(R.id.iv_type_one_poster))
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_ranking_layout
    }

    /**
     * Adds no click or focus handling beyond the base class.
     */
    override fun initView(view: View) {
        super.initView(view)
    }


}
