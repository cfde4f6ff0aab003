package app.ui.presenter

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
import com.melbedex.store.bean.ChartsDetailsEntity
import j.e.a.b0
import j.e.a.f0
import j.e.a.n0

/**
 *  explanation：排行榜 Presenter
 */
class RankingPresenter2 : BaseCardPresenter() {

    override val layoutResId: Int get() = com.zalberia.store.R.layout.item_ranking_item

    /**
     * Items that are not ChartsDetailsEntity leave the view as it was. rankingTv text is never set
     * here; sort only selects which branch runs.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            b_2.F(viewHolder.view)
                .r(item.showPic.toString())
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat(),
                            f0.h(viewHolder.view.context, 9).toFloat()
                        )
                    ).C0(f0.h(viewHolder.view.context, 76), f0.h(viewHolder.view.context, 43))
                        .D0(com.zalberia.store.R.drawable.bg_shape_default)
                ).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // Ranks 1, 2 and 3 each get their own drawable. Any other value, including 0 or a
            // negative rank, takes the else branch. Because every bind reaches one branch, a
            // reused row that showed a top-three entry is updated too.
            when (item.sort) {
                1 -> n0.E(
                    viewHolder.view.findViewById<TextView>(R.id.rankingTv),
                    com.zalberia.store.R.drawable.icon_rank_01
                )
                2 -> n0.E(
                    viewHolder.view.findViewById<TextView>(R.id.rankingTv),
                    com.zalberia.store.R.drawable.icon_rank_02
                )
                3 -> n0.E(
                    viewHolder.view.findViewById<TextView>(R.id.rankingTv),
                    com.zalberia.store.R.drawable.icon_rank_03
                )
                else -> {
                    b0.w(viewHolder.view.findViewById<TextView>(R.id.rankingTv), null)
                }
            }
        }
    }
}
