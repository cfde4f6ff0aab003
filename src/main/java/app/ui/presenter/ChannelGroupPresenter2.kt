package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.f.c_2
import com.zalberia.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import kotlinx.android.synthetic.main.item_type_category_layout.view.*

class ChannelGroupPresenter2 : BaseCardPresenter() {

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // A null showIcon becomes the string "null" through the template.
            b_2.F(viewHolder.view)
                .r("${item.showIcon}")
                .N1(c_2.n(600))
                .r1(viewHolder.view.iv_type_one_poster)
            // The layout's background on the poster view is cleared so only the loaded icon shows.
            viewHolder.view.iv_type_one_poster.background = null
            viewHolder.view.nameTv.text = item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int = R.layout.item_type_category_layout
}
