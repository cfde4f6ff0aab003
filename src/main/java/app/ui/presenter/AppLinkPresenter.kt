package app.ui.presenter

import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.leanback.presenter.BaseCardPresenter

import b.a.a.m.m.d.l_2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovieAppLink

import j.e.a.f0

class AppLinkPresenter : BaseCardPresenter() {
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_applink_item
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item is AppDetailsMovieAppLink) {
            viewHolder.view.findViewById<TextView>(R.id.linkNameTv).text = item.appName
            Glide
                .with(viewHolder.view)
                .load(item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().V0(
                        l_2(),
                        GranularRoundedCorners(
                            f0.h(viewHolder.view.context, 8).toFloat(),
                            f0.h(viewHolder.view.context, 8).toFloat(),
                            f0.h(viewHolder.view.context, 8).toFloat(),
                            f0.h(viewHolder.view.context, 8).toFloat()
                        )
                    )
                        .override(f0.h(viewHolder.view.context, 60), f0.h(viewHolder.view.context, 60))
                        .D0(com.zalberia.store.R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.linkImg))
        }
    }
}
