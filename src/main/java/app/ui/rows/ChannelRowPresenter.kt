/*
 * Builds a horizontal channel row with 24 dp spacing, item-level focus scrolling and a restyled
 * header, and opens a screen when an item is clicked. The click dispatch follows the same type
 * table as the other row presenters here, with one difference. For ChannelGroupDetails of type 0,
 * the item's own id is used when typeId is zero. The base presenter's row setup runs first, so the
 * grid and header view exist before they are changed.
 */
package app.ui.rows

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.BaseGridView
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

class ChannelRowPresenter : BaseRowPresenter() {

    companion object {
        /**
         * An unmatched class or a null item falls through the outer when and starts nothing.
         */
        private fun handleClick(itemViewHolder: Presenter.ViewHolder, item: Any?, holder: RowPresenter.ViewHolder?, rowItem: Any?) {
            when(item){
                is ChannelGroupDetails->{
                    // Types 0 to 5 each start one screen and pass typeId as "id", except for the
                    // type 0 fallback. Any other type only shows a short toast.
                    when(item.type){
                        0L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, DetailsNewActivity::class.java).apply {
                                // typeId 0 counts as unset here. For example, typeId 0 with id 17
                                // sends 17, while typeId 9 with id 17 sends 9.
                                putExtra("id",if(item.typeId==0L)item.id else item.typeId)
                            })
                        }
                        1L ->{
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java).apply {
                                putExtra("id", item.typeId)
                                putExtra("name", item.showName)
                            })
                        }
                        2L -> {
                            itemViewHolder.view.context.startActivity(Intent(itemViewHolder.view.context, CategoryActivity::class.java).apply {
                                putExtra("id", item.typeId)
                            })
                        }
                        3L ->{
                            itemViewHolder.view.context?.let {
                                // The key/value pair becomes an Intent extra, so
                                // SpecialDetailActivity reads "id" as it would for the plain
                                // Intent branches.
                                it.startActivity<SpecialDetailActivity>("id" to item.typeId)
                            }
                        }
                        4L ->{
                            itemViewHolder.view.context?.let {
                                it.startActivity<SpecialListActivity>()
                            }
                        }
                        5L ->{
                            // AdvertActivity.start takes the context and typeId without a fallback
                            // to item.id, unlike type 0.
                            AdvertActivity.start(itemViewHolder.view.context,item.typeId)
                        }
                        else -> Toast.makeText(itemViewHolder.view.context,"参数异常请重试", Toast.LENGTH_SHORT).show()
                    }
                }
                is CategoryGroup->{
                    // A CategoryGroup opens CategoryDetailActivity with its own id and name rather
                    // than typeId and showName.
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

            // dip(24f) gives 24 dp in pixels for the current density, for example 72 px at density
            // 3.0.
            gridView.setHorizontalSpacing(holder.gridView.context.dip(24f))
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
            val title = headerViewHolder.view.findViewById<TextView>(R.id.row_header)
            title.textSize = title.context.dip(12f).toFloat()
            title.setTextColor(title.context.resources.getColor(R.color.colorWhite))
        }

        // The handler is installed after the view setup above and forwards every click unchanged
        // to handleClick.
        setItemClickHandler { itemViewHolder, item, holder, rowItem ->
            handleClick(itemViewHolder, item, holder, rowItem)
        }
    }

}
