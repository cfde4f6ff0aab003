/*
 * Configures a horizontal row whose items zoom slightly when focused and open a screen chosen by
 * the item's runtime type when clicked. A ChannelGroupDetails item picks its target from its
 * numeric type field. A CategoryGroup item opens CategoryDetailActivity with its id and name, and
 * an AppDetails item opens DetailsNewActivity with its id. initializeRowViewHolder must call super
 * first, because it reads the grid, bridge adapter and header view that the base presenter builds.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import org.jetbrains.anko.dip
import app.leanback.presenter.BaseRowPresenter
import com.zalberia.store.R
import com.melbedex.store.activity.AdvertActivity
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsNewActivity
import com.melbedex.store.activity.SpecialDetailActivity
import com.melbedex.store.activity.SpecialListActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.startActivity

class CategoryRowPresenter : BaseRowPresenter() {

    companion object {
        /**
         * The outer when has no else branch, so a click on null or on an item of any other type
         * starts nothing.
         */
        private fun handleClick(itemViewHolder: Presenter.ViewHolder, item: Any?, holder: RowPresenter.ViewHolder?, rowItem: Any?) {
            when(item){
                is ChannelGroupDetails->{
                    val data = item
                    // type picks the target and typeId is the id passed along. 0 opens
                    // DetailsNewActivity, 1 CategoryDetailActivity with showName as name, 2
                    // CategoryActivity, 3 SpecialDetailActivity, 4 SpecialListActivity and 5
                    // AdvertActivity. For example, type 1 with typeId 12 starts
                    // CategoryDetailActivity with id 12. Any other value, such as 6, only shows a
                    // short toast.
                    when(data.type){
                        0L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, DetailsNewActivity::class.java).apply {
                                putExtra("id", data.typeId)
                            })
                        }
                        1L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java).apply {
                                putExtra("id", data.typeId)
                                putExtra("name", data.showName)
                            })
                        }
                        2L -> {
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryActivity::class.java).apply {
                                putExtra("id", data.typeId)
                            })
                        }
                        3L ->{
                            // Types 3 and 4 launch through startActivity with key/value pairs. Type 4
                            // passes none.
                            itemViewHolder.view.context?.let {
                                it.startActivity<SpecialDetailActivity>("id" to data.typeId)
                            }
                        }
                        4L ->{
                            itemViewHolder.view.context?.let {
                                it.startActivity<SpecialListActivity>()
                            }
                        }
                        5L ->{
                            // AdvertActivity.start receives the context and typeId as they are;
                            // how the screen is launched is decided inside that method.
                            AdvertActivity.start(itemViewHolder.view.context,data.typeId)
                        }
                        else -> Toast.makeText(itemViewHolder.view.context,"参数异常请重试", Toast.LENGTH_SHORT).show()
                    }
                }
                is CategoryGroup->{
                    // A CategoryGroup goes to the same screen as type 1 above, but with its own id
                    // and name instead of typeId and showName.
                    itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java).apply {
                        putExtra("id", item.id)
                        putExtra("name", item.name)
                    })
                }
                is AppDetails->{
                    itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, DetailsNewActivity::class.java).apply {
                        putExtra("id", item.id)
                    })
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        (holder as ListRowPresenter.ViewHolder).apply {
            // Unfocused items are not dimmed.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(holder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            // dip converts 24 dp to pixels with the context's screen density, so at density 2.0
            // the gap between items is 48 px.
            gridView.setHorizontalSpacing(holder.gridView.context.dip(24f))
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
        }

        // The lambda forwards all four arguments unchanged to handleClick, so every click on an
        // item in this row goes through the type dispatch above.
        setItemClickHandler { itemViewHolder, item, holder, rowItem ->
            handleClick(itemViewHolder, item, holder, rowItem)
        }
    }

}
