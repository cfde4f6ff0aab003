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
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import j.e.a.d1.a_2
import j.e.a.f0
import kotlinx.android.synthetic.main.item_type_category_list_layout.view.*

class AppListPresenter2 : BaseCardPresenter() {
    private fun openDetails(view: View, clickedView: View) {
        // The item comes from the card's own tag, which bindItem sets, not from clickedView.
        val appDetails = view.tag as AppDetails
        val context = view.context
        // The details screen receives the app id under the key "id".
        a_2.k(context, DetailsNewActivity::class.java,"id" to appDetails.id)
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails) {
            viewHolder.view.tag = item
            // Two images load per card: the entry poster, and the app icon at 312.
            b_2.F(viewHolder.view)
                .r("${item.entryIcon}")
                .N1(c_2.n(600))
                .b(h_2()
                    .V0(
                        l_2(),
                        t(f0.h(viewHolder.view.context, 8).toFloat(), f0.h(viewHolder.view.context, 8).toFloat(), 0f, 0f)
                    )
                    .C0(f0.h(viewHolder.view.context, 265), f0.h(viewHolder.view.context, 148))
                    .D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.iv_type_two_poster)
            b_2.F(viewHolder.view)
                .r("${item.appIcon}")
                .N1(c_2.n(600))
                .b(h_2()
                    .e()
                    .C0(f0.h(viewHolder.view.context, 38), f0.h(viewHolder.view.context, 38))
                    .D0(R.drawable.bg_shape_default)
                )
                .r1(viewHolder.view.icon)
            viewHolder.view.nameTv.text = item.appName
            viewHolder.view.descTv.text = item.recommendLan
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { v ->
            openDetails(view, v)
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_type_category_list_layout
}
