/*
 * Binds a ChartsEntity to a card holding a title and a vertical grid of its ranked entries
 * followed by a More entry. Each bind builds a fresh adapter stack: a class-based presenter
 * selector, an ArrayObjectAdapter of rows and an ItemBridgeAdapter that zooms focused rows and
 * wires clicks. Clicking an entry opens DetailsNewActivity for its appId, and clicking More opens
 * RankingActivity for the chart's id.
 */
package app.ui.presenter

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More
import org.jetbrains.anko.startActivity

class ChartsPresenter : BaseCardPresenter() {

    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.chartsName

            // A new adapter and selector are built on every bind. The selector maps
            // ChartsDetailsEntity to ChartsItemPresenter and More to MoreItemPresenter.
            val rowsAdapter =
                ArrayObjectAdapter(ClassPresenterSelector().apply {
                    addClassPresenter(
                        ChartsDetailsEntity::class.java,
                        ChartsItemPresenter()
                    )
                    addClassPresenter(More::class.java, MoreItemPresenter())
                })

            // Ranks are written into the chart's own entity objects, numbered from 1: a list of
            // three gets sort 1, 2 and 3. Rebinding the same chart writes the same values again.
            item.chartsDetailsEntityList.forEachIndexed { index, chartsDetailsEntity ->
                chartsDetailsEntity.sort = index + 1
            }

            rowsAdapter.addAll(0, item.chartsDetailsEntityList)
            // More is appended after the entries, so with three entries it sits at position 3 and
            // is always last.
            rowsAdapter.add(More(item.id))

            val itemBridgeAdapter = ItemBridgeAdapter(rowsAdapter).apply {
                setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
                        // The listener is set each time a row view is bound, replacing any earlier
                        // one on that view.
                        viewHolder.itemView.setOnClickListener {
                            openDetail(viewHolder, item, it)
                        }
                    }

                    // Chooses the target by the row's presenter; the item parameter here is the
                    // ChartsEntity passed from onBind and is cast back to reach the chart id.
                    private fun openDetail(
                        viewHolder: ItemBridgeAdapter.ViewHolder,
                        item: Any,
                        it: View
                    ) {

                        // The selector only gives ChartsItemPresenter to ChartsDetailsEntity, so
                        // this cast holds.
                        if (viewHolder.presenter is ChartsItemPresenter) {
                            val data = viewHolder.item as ChartsDetailsEntity

                            viewHolder.itemView.context.startActivity<DetailsNewActivity>("id" to data.appId)
                        } else if (viewHolder.presenter is MoreItemPresenter) {
                            viewHolder.itemView.context.startActivity<RankingActivity>("id" to (item as ChartsEntity).id)
                        }

                    }
                })
                // Focused rows zoom by the extra-small factor; false turns off dimming of
                // unfocused rows.
                FocusHighlightHelper.setupBrowseItemFocusHighlight(
                    this,
                    FocusHighlight.ZOOM_FACTOR_XSMALL,
                    false
                )
            }


            // Replacing the grid's adapter on every bind drops the previous chart's rows.
            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv).adapter =
                itemBridgeAdapter
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }


    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_ranking
    }

}
