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
import com.melbedex.store.bean.ChartsDetailsEntity
import j.e.a.b0
import j.e.a.f0

class RankingItemPresenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type leave the recycled view as it was.
        if (item is ChartsDetailsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName

            // The icon and showPic requests share the N1(c_2.n(600)) argument. Only the icon gets
            // the b(...) options, with 4 passed for all four arguments of t and 80 by 45 passed to
            // C0.
            b_2.F(viewHolder.view)
                .r(item.appIcon)
                .N1(c_2.n(600))
                .b(
                    h_2().V0(
                        l_2(),
                        t(
                            f0.h(
                                viewHolder.view.context,
                                4
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                4
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                4
                            ).toFloat(),
                            f0.h(
                                viewHolder.view.context,
                                4
                            ).toFloat()
                        )
                    )
                    .C0(
                        f0.h(viewHolder.view.context, 80),
                        f0.h(viewHolder.view.context, 45)
                    )
                    .D0(com.zalberia.store.R.drawable.bg_shape_default))
                .r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            // Unlike the icon, the background picture gets no b(...) options.
            b_2.F(viewHolder.view)
                .r(item.showPic)
                .N1(c_2.n(600))
                .r1(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_bgImg))
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.detailsDescription
            // The range is inclusive, so 0 and 100 show a number, while -1 or 101 take the else
            // branch. The fake-bold flag is set only in this branch.
            if (item.sort in 0..100) {
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).text = "${item.sort}"
                viewHolder.view.findViewById<TextView>(R.id.rankingTv).paint.setFakeBoldText(true)
            } else {
                b0.w(viewHolder.view.findViewById<TextView>(R.id.rankingTv), null)
            }
        }
    }



    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int {
        // Ids come from com.melbedex.store.R and the layout from com.zalberia.store.R. This layout
        // must still define every id bindItem looks up, or setting text on the null view throws.
        return com.zalberia.store.R.layout.item_ranking_item_new
    }

}
