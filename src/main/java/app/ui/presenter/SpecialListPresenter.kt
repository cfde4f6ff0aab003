/*
 * Shows a special list entry's picture as a rounded card and opens its detail screen on click.
 * bindItem stores the SpecialListItemVo as the view's tag and loads its picture into the
 * specialImg child. The click listener, set once in initView, reads that tag back, so a recycled
 * card opens whatever item it was last bound to.
 */
package app.ui.presenter

import android.view.View
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.bean.special.SpecialListItemVo
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.dip

class SpecialListPresenter : BaseCardPresenter() {

    /**
     * Opens SpecialDetailActivity with the tag's id as the "id" extra. The tag must be the
     * SpecialListItemVo that bindItem stores, or the cast throws.
     */
    private fun onTagClick(view: View, it: View) {
        val vo = view.tag as SpecialListItemVo
        view.context.startActivity<SpecialDetailActivity>("id" to vo.id)
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.activity_special_list_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // Other item types leave the tag and image as they were after any earlier bind.
        if (item is SpecialListItemVo) {
            // A 15 dp radius is 30 pixels at a density of 2, used for all four corners.
            val radius = viewHolder.view.context.dip(15).toFloat()
            viewHolder.view.tag = item
            // pics is passed to Glide as its toString() text.
            Glide.with(viewHolder.view).load(item.pics.toString())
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
