/*
 * Binds a channel group record into a banner card that shows one of two layouts, picked by whether
 * the record's recommend field is null. With no recommend, the card shows a cropped poster, an
 * icon and two text lines, and the card root is focusable itself. With a recommend, three tiles
 * each show an icon and name, get a click listener that routes the tile's type code through
 * openTarget to a screen, and get a focus listener that scales the tile up and back. Both branches
 * set both visibilities and the root's focusability, so a recycled view switches cleanly between
 * layouts.
 */
package app.ui.presenter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.GroupRecommend
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class BannerThreePresenter : BaseCardPresenter() {
    override fun initView(view: View) {
        super.initView(view)
    }

    /**
     * The inflated layout must hold every id bindItem looks up: both content groups, the three
     * recommend tiles with their icon and name views, and the default poster, icon and text views.
     */
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_type_banner3_layout
    }

    /**
     * Wires the three tiles only when hasFocus is false and recommend is non-null; otherwise
     * nothing changes. Each click lambda captures this recommend, so a tile opens whatever was
     * bound last, and setting a listener replaces the one left by an earlier bind of a recycled
     * view.
     */
    private fun bindRecommend(view: View, hasFocus: Boolean, recommend: GroupRecommend?) {
        if (!hasFocus && recommend != null) {
            view.findViewById<ConstraintLayout>(R.id.recommend1).setOnClickListener {
                openRecommend1(view, recommend, it)
            }
            view.findViewById<ConstraintLayout>(R.id.recommend2).setOnClickListener {
                openRecommend2(view, recommend, it)
            }
            view.findViewById<ConstraintLayout>(R.id.recommend3).setOnClickListener {
                openRecommend3(view, recommend, it)
            }
            setFocusAnimation(view.findViewById<ConstraintLayout>(R.id.recommend1))
            setFocusAnimation(view.findViewById<ConstraintLayout>(R.id.recommend2))
            setFocusAnimation(view.findViewById<ConstraintLayout>(R.id.recommend3))
        }
    }

    /**
     * Forwards the first tile's type, typeId and showName to openTarget, widening both numbers to
     * Long.
     */
    private fun openRecommend1(
        view: View,
        recommend: GroupRecommend,
        it: View
    ) {
        openTarget(
            view.context,
            recommend.recommend1.type.toLong(),
            recommend.recommend1.typeId.toLong(),
            recommend.recommend1.showName
        )
    }
    /**
     * Same as openRecommend1, for the second tile's fields.
     */
    private fun openRecommend2(
        view: View,
        recommend: GroupRecommend,
        it: View
    ) {
        openTarget(
            view.context,
            recommend.recommend2.type.toLong(),
            recommend.recommend2.typeId.toLong(),
            recommend.recommend2.showName
        )
    }
    /**
     * Same as openRecommend1, for the third tile's fields.
     */
    private fun openRecommend3(
        view: View,
        recommend: GroupRecommend,
        it: View
    ) {
        openTarget(
            view.context,
            recommend.recommend3.type.toLong(),
            recommend.recommend3.typeId.toLong(),
            recommend.recommend3.showName
        )
    }

    /**
     * Only codes 0 to 5 open anything; any other code, such as -1 or 6, shows a short toast and
     * starts nothing. The id goes in as a Long extra under "id", so a receiving screen must read
     * it as a long. For example, type 1, id 42 and name "News" start CategoryDetailActivity with
     * extras id=42L and name="News". Codes 0, 2, 3 and 5 ignore name, and code 4 passes neither
     * value.
     */
    private fun openTarget(context: Context, type: Long, id: Long, name: String) {
        when {
            type == 0L -> {
                val intent = Intent(context, DetailsNewActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
            type == 1L -> {
                val intent = Intent(context, CategoryDetailActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("name", name)
                context.startActivity(intent)
            }
            type == 2L -> {
                val intent = Intent(context, CategoryActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
            }
            type == 3L -> {
                // Anko's startActivity builds the intent and puts id as the same Long extra that
                // the explicit branches use.
                context.startActivity<SpecialDetailActivity>("id" to id)
            }
            type == 4L -> {
                context.startActivity<SpecialListActivity>()
            }
            type == 5L -> {
                // Hands the id to AdvertActivity's own start helper instead of building an intent
                // here.
                AdvertActivity.start(context, id)
            }
            else -> Toast.makeText(context, "参数异常请重试", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Scales the view by 3.5% about its centre, because both pivots are half the view's own size.
     * Entering focus grows it from 1.0 to 1.035, and leaving focus shrinks it back. A 200 px wide
     * tile reaches 207 px over 200 ms, and fillAfter holds that size after the animation ends
     * until the next focus change.
     */
    private fun animateFocus(view: View, hasFocus: Boolean) {
        val scaleAnimation: ScaleAnimation = if (hasFocus) {
            ScaleAnimation(1.0f, 1.035f, 1.0f, 1.035f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        } else {
            // Cancels any grow still running before the shrink is attached. The shrink always
            // starts from 1.035, so a blur midway through the grow jumps to full size first.
            view.clearAnimation()
            ScaleAnimation(1.035f, 1.0f, 1.035f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        }
        scaleAnimation.duration = 200
        scaleAnimation.fillAfter = true
        // The animation is attached, not started. With no start time set, it runs from the next
        // frame the view draws.
        view.animation = scaleAnimation
    }

    /**
     * Replaces any earlier focus listener on the tile. The lambda's view parameter shadows the
     * outer one and is the tile whose focus changed.
     */
    private fun setFocusAnimation(view: View) {
        view.setOnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        animateFocus(view, hasFocus)

    }

    /**
     * Only ChannelGroupDetails items are drawn; any other item leaves the view as it was last
     * bound.
     */
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        when (item) {
            is ChannelGroupDetails -> {
                if (item.recommend == null) {
                    viewHolder.view.findViewById<View>(R.id.recommendContent).visibility =
                        View.GONE
                    viewHolder.view.findViewById<ConstraintLayout>(R.id.defaultContent).visibility =
                        View.VISIBLE
                    viewHolder.view.isFocusable = true
                    // The poster is center-cropped, then rounded by 8 dp at the two top corners
                    // only, since the corner arguments run top-left, top-right, bottom-right,
                    // bottom-left. It decodes at 265 by 148 dp in pixels, for example 397 by 222
                    // px at density 1.5.
                    Glide.with(viewHolder.view)
                        .load(item.showPic.toString())
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(), GranularRoundedCorners(
                                    viewHolder.view.context.dip(8).toFloat(),
                                    viewHolder.view.context.dip(8).toFloat(), 0f, 0f
                                )
                            )
                                .override(
                                    viewHolder.view.context.dip(265),
                                    viewHolder.view.context.dip(148)
                                )
                                .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                        )
                        .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster))
                    // The icon is cropped to a 38 dp square. Both images show the default shape
                    // while loading.
                    Glide.with(viewHolder.view)
                        .load(item.showIcon.toString())
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .apply(
                            RequestOptions()
                                .centerCrop()
                                .override(
                                    viewHolder.view.context.dip(38),
                                    viewHolder.view.context.dip(38)
                                )
                                .placeholder(com.zalberia.store.R.drawable.bg_shape_default)
                        )
                        .into(viewHolder.view.findViewById<ImageView>(R.id.icon))
                    viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
                    viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
                } else {
                    bindRecommend(viewHolder.view, false, item.recommend!!)
                    viewHolder.view.findViewById<View>(R.id.recommendContent).visibility =
                        View.VISIBLE
                    viewHolder.view.findViewById<ConstraintLayout>(R.id.defaultContent).visibility =
                        View.GONE
                    viewHolder.view.isFocusable = false
                    // Tile icons get no size override or placeholder, so Glide sizes them to the
                    // target ImageView.
                    Glide.with(viewHolder.view)
                        .load(item.recommend?.recommend1?.showIcon)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .into(viewHolder.view.findViewById<ImageView>(R.id.icon1))
                    viewHolder.view.findViewById<TextView>(R.id.nameTv1).text =
                        item.recommend?.recommend1?.showName
                    Glide.with(viewHolder.view)
                        .load(item.recommend?.recommend2?.showIcon)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .into(viewHolder.view.findViewById<ImageView>(R.id.icon2))
                    viewHolder.view.findViewById<TextView>(R.id.nameTv2).text =
                        item.recommend?.recommend2?.showName
                    Glide.with(viewHolder.view)
                        .load(item.recommend?.recommend3?.showIcon)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .into(viewHolder.view.findViewById<ImageView>(R.id.icon3))
                    viewHolder.view.findViewById<TextView>(R.id.nameTv3).text =
                        item.recommend?.recommend3?.showName
                }
            }
        }
    }
}
