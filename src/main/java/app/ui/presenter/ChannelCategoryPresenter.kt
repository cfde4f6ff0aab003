/*
 * Binds a ChannelGroupDetails to the same category card layout, loading showIcon with a 600 ms
 * cross-fade and showing showName. Items of other types are ignored, and no listeners are added
 * beyond the base class.
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalberia.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import kotlinx.android.synthetic.main.item_type_category_layout.view.*

class ChannelCategoryPresenter : BaseCardPresenter() {

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChannelGroupDetails) {
            // Because of the string template, a null showIcon is requested as the text "null"
            // instead of a null model.
            Glide.with(viewHolder.view)
                .load("${item.showIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.iv_type_one_poster)
            // Clears the poster background on each bind.
            viewHolder.view.iv_type_one_poster.background = null
            viewHolder.view.nameTv.text = item.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int = R.layout.item_type_category_layout
}
