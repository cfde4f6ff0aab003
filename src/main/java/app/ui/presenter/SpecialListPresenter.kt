package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.special.SpecialListItemVo
import com.melbedex.store.widgets.RoundImageView
import j.e.a.d1.a_2
import j.e.a.f0

class SpecialListPresenter : BaseCardPresenter() {

    /**
     * Opens DetailsNewActivity with the tag's id as the "id" extra. The tag must be an AppDetails
     * or the cast throws.
     */
    private fun onTagClick(view: View, it: View) {
        val vo = view.tag as AppDetails
        a_2.k(view.context, DetailsNewActivity::class.java,
            arrayOf("id" to vo.id))
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.activity_special_list_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is SpecialListItemVo) {
            val radius = f0.h(viewHolder.view.context, 15)
                .toFloat()
            viewHolder.view.tag = item
            // Whatever pics holds is passed through toString(). A null pics becomes the text
            // "null".
            b_2.F(viewHolder.view).r(item.pics.toString())
                .N1(c_2.n(600))
                .b(h_2()
                    .V0(l_2(),
                        t(radius, radius, radius, radius))
                    .D0(com.zalberia.store.R.drawable.bg_shape_default))
                .r1(viewHolder.view.findViewById<RoundImageView>(R.id.specialImg))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener mOnClickListener@{ onTagClick(view, it) }
    }
}
