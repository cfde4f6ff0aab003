/*
 * Shows a special's app icon as a rounded card and, on click, routes by the item's type. Type 1
 * opens DetailsNewActivity and type 2 opens SpecialDetailActivity, both with appId as a Long "id"
 * extra. Any other value shows a short toast instead. bindItem keeps the SpecialDetailVo in the
 * view's tag, and the listener set once in initView reads it back.
 */
package app.ui.presenter

import android.view.View
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.bean.special.SpecialDetailDataVo.SpecialDetailVo
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

class SpecialMovieDetailPresenter : BaseCardPresenter() {

    private fun onTagClick(view: View, it: View) {
        // Throws if the tag is not a SpecialDetailVo, for example on a view that was never bound
        // to one.
        val vo = view.tag as SpecialDetailVo
        if (vo.type == 1) {
            // appId!! throws when appId is null, so types 1 and 2 need it set.
            view.context.startActivity<DetailsNewActivity>("id" to vo.appId!!.toLong())
        } else if (vo.type == 2) {
            view.context.startActivity<SpecialDetailActivity>("id" to vo.appId!!.toLong())
        } else Toast.makeText(it.context, "非法类型，请联系管理员", Toast.LENGTH_SHORT).show()
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.activity_special_movie_detail_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is SpecialDetailVo) {
            // An 8 dp radius is 16 pixels at a density of 2.
            val radius = viewHolder.view.context.dip(8).toFloat()
            viewHolder.view.tag = item
            Glide.with(viewHolder.view).load(item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions()
                    .transform(CenterCrop(),
                        GranularRoundedCorners(radius, radius, radius, radius))
                    .placeholder(com.zalberia.store.R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<RoundImageView>(R.id.specialImg))
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.setOnClickListener { onTagClick(view, it) }
    }
}
