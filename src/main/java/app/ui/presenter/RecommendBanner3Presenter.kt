/*
 * Fills one card with three recommendation slots from a GroupRecommend. Each slot gets an icon
 * that cross-fades in over 600 ms and a name. Items of other types are ignored, and the card adds
 * no listeners of its own.
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalberia.store.R
import com.melbedex.store.bean.GroupRecommend
import kotlinx.android.synthetic.main.item_type_banner3_recommend_layout.view.*

class RecommendBanner3Presenter : BaseCardPresenter() {
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is GroupRecommend) {
            // The safe calls mean a missing recommend1 gives Glide a null model and the TextView
            // null text. The slot then shows no name instead of throwing.
            Glide.with(viewHolder.view)
                .load(item.recommend1?.showIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.icon1)
            viewHolder.view.nameTv1.text = item.recommend1?.showName
            // The second slot follows the same null rules as the first.
            Glide.with(viewHolder.view)
                .load(item.recommend2?.showIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.icon2)
            viewHolder.view.nameTv2.text = item.recommend2?.showName
            // The third slot follows the same null rules.
            Glide.with(viewHolder.view)
                .load(item.recommend3?.showIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .into(viewHolder.view.icon3)
            viewHolder.view.nameTv3.text = item.recommend3?.showName
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override fun getLayoutResId(): Int = R.layout.item_type_banner3_recommend_layout
}
