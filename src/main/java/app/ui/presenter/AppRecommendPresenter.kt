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
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import j.e.a.f0

/**
 * Recommendation card for AppDetails: icon, name, description, rating and download count.
 */
class AppRecommendPresenter : BaseCardPresenter() {

    override val layoutResId: Int
        get() = com.zalberia.store.R.layout.item_app_recomend

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so it holds the item even when the item is not
        // AppDetails.
        viewHolder.view.tag = item
        if (item is AppDetails) {
            viewHolder.view.findViewById<TextView>(R.id.tv_app_name).text = item.appName

            b_2.F(viewHolder.view).r(item.appIcon.toString())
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
                        f0.h(viewHolder.view.context, 91),
                        f0.h(viewHolder.view.context, 91)
                    )
                    .D0(com.zalberia.store.R.drawable.bg_shape_default)).r1(viewHolder.view.findViewById<ImageView>(R.id.iv_app_icon))
            viewHolder.view.findViewById<TextView>(R.id.tv_app_desc).text = item.recommendLan
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar)
                .apply { rating = item.score }
            // The download count follows the fixed label exactly as it comes, with no grouping or
            // units.
            viewHolder.view.findViewById<TextView>(R.id.downloadsTv).text =
                "下载量：${item.downloads}"
        }


    }


}
