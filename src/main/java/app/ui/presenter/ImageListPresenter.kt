package app.ui.presenter

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.device.util.asString
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.zalberia.store.R
import j.e.a.f0

class ImageListPresenter(val items: ArrayList<String>) : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return R.layout.item_cap
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag holds the whole items list, not the single item being bound.
        viewHolder.view.tag = items
        b_2.F(viewHolder.view)
            .r(item.toString().asString)
            .N1(c_2.n(600))
            .b(h_2()
                .V0(l_2(),
                    t(f0.h(viewHolder.view.context, 9)
                            .toFloat(),
                        f0.h(viewHolder.view.context, 9)
                            .toFloat(),
                        f0.h(viewHolder.view.context, 9)
                            .toFloat(),
                        f0.h(viewHolder.view.context, 9)
                            .toFloat()))
                .C0(f0.h(viewHolder.view.context, 191), f0.h(viewHolder.view.context, 108))
                .D0(R.drawable.bg_shape_default))
            .r1(viewHolder.view as ImageView)
    }
}
