/*
 * Binds an AppDetailsReview into a review row, in one of two modes chosen by isDialog. Dialog rows
 * hide the count and leave the checkbox and container focus as the layout sets them. List rows
 * hide the checkbox, take focus away from the review_ll container and show the count. The bound
 * item is stored as the view's tag for whatever reads it later.
 */
package app.ui.presenter

import android.os.Build
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.Presenter
import app.leanback.presenter.BaseCardPresenter
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetailsReview

class AppReviewPresenter : BaseCardPresenter() {

    override fun getLayoutResId(): Int {
        return com.zalberia.store.R.layout.item_app_review
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun bindItem(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so a non-review item still replaces the tag but
        // leaves the texts untouched.
        viewHolder.view.tag = item
        if (item is AppDetailsReview) {
            val name = viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_name)
            name.text = item.review
            if (item.isDialog) {
                val num = viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_num)
                num.visibility = View.GONE
            } else {
                viewHolder.view.findViewById<LinearLayout>(R.id.review_ll).isFocusable = false
                viewHolder.view.findViewById<LinearLayout>(R.id.review_ll).isFocusableInTouchMode = false
                val checkBox = viewHolder.view.findViewById<CheckBox>(R.id.item_review_check)
                checkBox.visibility = View.GONE
                val num = viewHolder.view.findViewById<AppCompatTextView>(R.id.item_review_num)
                // A review_num of 12 shows as "(12)".
                num.text = "(${item.review_num})"
            }
        }
    }

    // Intentionally does not call the base implementation
    override fun initView(view: View) {
    }
}
