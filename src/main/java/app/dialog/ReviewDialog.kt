/*
 * Shows a dialog with a checkable list of reviews and a tappable rating bar, and hands the list
 * back to a callback on confirm. Ticking an item writes its checked state straight into the
 * reviews list, so the callback receives the same objects with their updated flags. Confirm calls
 * the callback and then dismisses. Cancel only dismisses, but any flags already toggled stay
 * written into the list items.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.review.adapter.ReviewAdapter
import app.ui.presenter.AppReviewPresenter
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.zalberia.store.R
import com.melbedex.store.bean.AppDetailsReview

class ReviewDialog(
    context: Context, reviewList: List<AppDetailsReview>, val block:
        (List<AppDetailsReview>) -> Unit
) : Dialog(context, R.style.CustomDialog) {

    companion object {
        fun show(
            context: Context,
            reviewList: List<AppDetailsReview>,
            block: (List<AppDetailsReview>) -> Unit
        ) {
            ReviewDialog(context, reviewList, block).show()
        }
    }

    var reviews = reviewList
    val adapter by lazy {
        ArrayObjectAdapter(AppReviewPresenter())
    }

    private fun onConfirmClick(view: View) {
        Log.d("Tag", "====================appDetailsReview.id:")
        // The callback gets the whole list, checked and unchecked items alike, so the receiver
        // must filter on isChecked itself.
        block(reviews)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun bindRatingBar() {
        findViewById<LinearLayout>(com.melbedex.store.R.id.ratingBarV).setOnClickListener {
            toggleRating(it)
        }
    }

    // Each click adds half a star; a full rating wraps back to zero
    private fun toggleRating(view: View) {
        // Starting from zero in half steps, the rating reaches exactly 5 after ten clicks, because
        // 0.5 is exact in floating point, so this equality check does not miss.
        if (findViewById<SimpleRatingBar>(com.melbedex.store.R.id.dialog_ratingBar).rating == 5f) {
            findViewById<SimpleRatingBar>(com.melbedex.store.R.id.dialog_ratingBar).rating = 0f
        } else {
            findViewById<SimpleRatingBar>(com.melbedex.store.R.id.dialog_ratingBar).rating += 0.5f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_review)
        val reviewAdapter = ReviewAdapter(context, reviews)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        reviewAdapter.setOnItemCheckListener(object : ReviewAdapter.OnItemCheckListener {
            override fun onItemChecked(position: Int, check: Boolean) {
                // position is used as an index into reviews, the same list handed to the adapter,
                // so the two must stay in the same order.
                reviews[position].isChecked = check
            }
        })
        // Views exist only after setContentView above, so every lookup and listener here must come
        // after it.
        findViewById<RecyclerView>(com.melbedex.store.R.id.review_list_vg).layoutManager = manager
        findViewById<RecyclerView>(com.melbedex.store.R.id.review_list_vg).adapter = reviewAdapter
        findViewById<TextView>(com.melbedex.store.R.id.confirm_bt).setOnClickListener { onConfirmClick(it) }
        findViewById<TextView>(com.melbedex.store.R.id.cancel_bt).setOnClickListener { onCancelClick(it) }
        bindRatingBar()
    }
}
