/*
 * Binds one chart into a card: its name as the title, a banner image with rounded top corners, and
 * a vertical grid of its ranked entries followed by one trailing More item. bindItem numbers the
 * entries, fills an ArrayObjectAdapter whose ClassPresenterSelector picks RankingItemPresenter or
 * MoreItemPresenter by item class, and wraps it in an ItemBridgeAdapter. That adapter's click
 * listener opens the details screen for an entry or the ranking screen for More. Finally the outer
 * layout height is set from the entry count; rankingId is only stored and returned, and bindItem
 * never reads it.
 */
package app.ui.presenter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.leanback.presenter.BaseCardPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class ChartsRowPresenter : BaseCardPresenter() {

    /**
     * Stays -1 until setRankingId is called. The More item's click sends as "id" not this value but
     * the entity id held in More.
     */
    private var rankingId : Long = -1L
    /**
     * Supplies the card layout that bindItem searches for titleTvNew, topImg, contentGv and
     * rankintItemLayout.
     */
    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_ranking_new
    }

    /**
     * Cross-fades in over 600 ms, center-crops, then rounds only the top-left and top-right
     * corners by 8dp (GranularRoundedCorners takes top-left, top-right, bottom-right,
     * bottom-left), with the request sized to 860x230 dp converted to pixels.
     */
    private fun loadBackground(context: Context, img: ImageView, url : String) {
        Glide.with(context)
            .load(url)
            .transition(
                DrawableTransitionOptions.withCrossFade(600)
            )
            .apply(RequestOptions().transform(CenterCrop(),
                GranularRoundedCorners(
                    context.dip(8).toFloat(),
                    context.dip(8).toFloat(),
                    0f, 0f
                )).override(
                context.dip(860), context.dip(230)
            ))
            .into(img)
    }


    /**
     * Height is 300dp for zero to three entries, plus 50dp per entry beyond three; for example 5
     * entries give 300 + 50*2 = 400dp. The two branches cover every size, and the existing
     * layoutParams object is changed in place.
     */
    private fun adjustLayoutHeight(rankingLayout: ConstraintLayout, entries: List<ChartsDetailsEntity>) {
        if (entries.size <= 3) {
            rankingLayout.layoutParams.height = rankingLayout.context.dip(300)
        }
        if (entries.size > 3) {
            rankingLayout.layoutParams.height = rankingLayout.context.dip(300) + rankingLayout.context.dip(50 * (entries.size - 3))
        }
    }

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {

        // Items of any other type leave the recycled view showing whatever it was last bound to.
        if (item is ChartsEntity) {
            val titleTv = viewHolder.view.findViewById<TextView>(R.id.titleTvNew)
            titleTv.text = item.chartsName

            // Items are routed by class, so the grid can mix ranked entries with the single More
            // marker.
            val presenterSelector = ClassPresenterSelector()
            presenterSelector.addClassPresenter(ChartsDetailsEntity::class.java, RankingItemPresenter())
            presenterSelector.addClassPresenter(More::class.java, MoreItemPresenter())

            val arrayObjectAdapter = ArrayObjectAdapter(presenterSelector)
            // Writes ranks 1, 2, 3... onto the entity objects in list order; because the counter
            // restarts at 0 on every bind, rebinding the same chart yields the same numbers.
            var sort = 0
            item.chartsDetailsEntityList.forEach {
                it.sort = ++sort
            }
            val context = viewHolder.view.context
            val topImg = viewHolder.view.findViewById<ImageView>(R.id.topImg)
            loadBackground(context, topImg, item.background)
            // Entries are inserted first and More is appended after them, so More is always last;
            // it carries the chart's own id, not any entry's.
            arrayObjectAdapter.addAll(0, item.chartsDetailsEntityList)
            arrayObjectAdapter.add(More(item.id))

            val itemBridgeAdapter = ItemBridgeAdapter(arrayObjectAdapter)
            // The click listener is set in onBind, so a recycled item view always points at the
            // holder it is currently bound to.
            itemBridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                    viewHolder.itemView.setOnClickListener {
                        onItemClick(viewHolder, this@ChartsRowPresenter, it)
                    }
                }
                // Dispatches on the presenter the selector chose: an entry opens
                // DetailsNewActivity with its appId as "id", More opens RankingActivity with the
                // chart id as "id", and any other presenter does nothing.
                private fun onItemClick(viewHolder: ItemBridgeAdapter.ViewHolder, presenter: ChartsRowPresenter, view: View) {
                    if (viewHolder.presenter is RankingItemPresenter) {
                        val context = viewHolder.itemView.context
                        val detailEntity = viewHolder.item as ChartsDetailsEntity
                        context.startActivity<DetailsNewActivity>("id" to detailEntity.appId)
                    } else if (viewHolder.presenter is MoreItemPresenter) {
                        val context = viewHolder.itemView.context
                        context.startActivity<RankingActivity>("id" to (viewHolder.item as More).id)
                    }
                }
            })
            // Focused items zoom by the extra-small factor; the final false turns off dimming of
            // the other items.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv).adapter = itemBridgeAdapter
            val verticalGridView = viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv)
            // Sets 8dp between grid rows.
            verticalGridView.verticalSpacing = viewHolder.view.context.dip(8)
            val rankingItemLayout = viewHolder.view.findViewById<ConstraintLayout>(R.id.rankintItemLayout)
            // Runs on every bind because each chart can hold a different number of entries.
            adjustLayoutHeight(rankingItemLayout, item.chartsDetailsEntityList)
        }
    }

    override fun initView(itemView: View) {
        super.initView(itemView)
    }


    fun getRankingId(): Long {
        return rankingId
    }

    fun setRankingId(id: Long) {
        rankingId = id
    }
}
