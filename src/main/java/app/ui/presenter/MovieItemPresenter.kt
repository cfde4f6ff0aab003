package app.ui.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.dialog.AppLinkDialog
import app.leanback.presenter.BaseCardPresenter
import app.request.b_2
import b.a.a.m.m.d.l_2
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsMovie
import com.melbedex.store.bean.SearchAppDetails
import j.e.a.f0

/**
 * Binds AppDetailsMovie and SearchAppDetails into the same search_move_item layout. A click offers
 * the item's appLink through AppLinkDialog.
 */
class MovieItemPresenter : BaseCardPresenter() {


    override fun bindItem(viewHolder: ViewHolder, item: Any) {
        if (item is AppDetailsMovie) {
            viewHolder.view.tag = item
            var cornerLabelView: TextView = viewHolder.view.findViewById(R.id.cornerLabelView)
            // One value is used for all four corners.
            val radius = f0.h(viewHolder.view.context, 9).toFloat()
            b_2.F(viewHolder.view)
                .r(item.movieIcon)
                .N1(c_2.n(600))
                .b(h_2().V0(
                    l_2(),
                    t(radius, radius, radius, radius)
                )
                    .C0(
                        f0.h(viewHolder.view.context, 266),
                        f0.h(viewHolder.view.context, 146)
                    ).D0(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
                )
                .r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
            var moveName: TextView = viewHolder.view.findViewById(R.id.move_name)
            moveName.text = item.movieName


            // Hiding the label on blank is needed because views are recycled.
            if (!item.appLable.isBlank()) {
                cornerLabelView.visibility = View.VISIBLE
                cornerLabelView.text = item.appLable
            } else {
                cornerLabelView.visibility = View.GONE
            }
        } else if (item is SearchAppDetails) {
            var cornerLabelView: TextView = viewHolder.view.findViewById(R.id.cornerLabelView)
            viewHolder.view.tag = item
            val radius = f0.h(viewHolder.view.context, 9).toFloat()
            b_2.F(viewHolder.view)
                .r(if (item.detailsBackgroundIcon.isBlank()) item.movieIcon else item.detailsBackgroundIcon)
                .N1(c_2.n(600))
                .b(h_2().V0(
                    l_2(),
                    t(radius, radius, radius, radius)
                )
                    .C0(
                        f0.h(viewHolder.view.context, 266),
                        f0.h(viewHolder.view.context, 146)
                    ).D0(
                        com.zalberia.store.R.drawable.bg_shape_default
                    )
                )
                .r1(viewHolder.view.findViewById<ImageView>(R.id.move_icon))
            var moveName: TextView = viewHolder.view.findViewById(R.id.move_name)
            moveName.text = item.movieName


            if (!item.appLable.isBlank()) {
                cornerLabelView.visibility = View.VISIBLE
                cornerLabelView.text = item.appLable
            } else {
                cornerLabelView.visibility = View.GONE
            }
        }

    }

    /**
     * Only the two bound types are handled. Any other tag does nothing. With a null appLink, a
     * short toast is shown instead of the dialog.
     */
    private fun openDetails(itemView: View, clickedView: View) {
        if(itemView.tag is AppDetailsMovie){
            val tag = itemView.tag as AppDetailsMovie?
            if (tag?.appLink != null) {
                AppLinkDialog.show(itemView.context, tag!!.appLink!!)
            } else {
                Toast.makeText(itemView.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            }
        }else if(itemView.tag is SearchAppDetails){
            val tag = itemView.tag as SearchAppDetails?
            if (tag?.appLink != null) {
                AppLinkDialog.show(itemView.context, tag!!.appLink!!)
            } else {
                Toast.makeText(itemView.context, "无可选下载下项目！", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * The listener is attached once. openDetails reads the current item from the view tag on each
     * click.
     */
    override fun initView(view: View) {
        super.initView(view)
        Log.d("tag", "==============================SearchAppListPresenter")
        view.setOnClickListener {
            openDetails(view, it)
        }
    }

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.search_move_item
    }

}
