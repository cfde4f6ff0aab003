package app.ui.presenter

import android.view.View
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.bean.special.SpecialDetailDataVo.SpecialDetailVo
import com.melbedex.store.widgets.RoundImageView
import j.e.a.d1.a_2
import j.e.a.f0

class SpecialMovieDetailPresenter : BaseCardPresenter() {

    /**
     * Reads back the item that bindItem stored in the tag. Type 1 opens DetailsNewActivity and
     * type 2 opens SpecialDetailActivity, both with appId as the Long "id" extra. Any other type
     * only shows a toast.
     */
    private fun onTagClick(view: View, it: View) {
        val vo = view.tag as SpecialDetailVo
        if (vo.type == 1) {
            // The !! throws if appId is null, so types 1 and 2 require an appId.
            a_2.k(view.context, DetailsNewActivity::class.java,
                arrayOf("id" to vo.appId!!.toLong()))
        } else if (vo.type == 2) {
            a_2.k(view.context, SpecialDetailActivity::class.java,
                arrayOf("id" to vo.appId!!.toLong())
            )
        } else Toast.makeText(it.context, "非法类型，请联系管理员", Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.activity_special_movie_detail_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is SpecialDetailVo) {
            // One radius value is shared by all four corners.
            val radius = f0.h(viewHolder.view.context, 8)
                .toFloat()
            // onTagClick casts this tag to SpecialDetailVo. Items of any other type are skipped,
            // so the tag is not set for them.
            viewHolder.view.tag = item
            b_2.F(viewHolder.view).r(item.appIcon)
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
        // Attached once per view rather than on every bind. The item is read from the tag at click
        // time, so a recycled view opens whatever it was last bound to.
        view.setOnClickListener mOnClickListener@{ onTagClick(view, it) }
    }
}
