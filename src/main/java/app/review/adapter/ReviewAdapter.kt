/*
 * Shows app reviews in a RecyclerView, with every row inflated from one layout and bound from an
 * AppDetailsReview. Items flagged isDialog become checkable rows that flip their box on click and
 * report the position and the new state to an optional listener. Other items are non-focusable
 * rows that show a bracketed count. A null review list counts as zero items.
 */
package app.review.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalberia.store.R
import com.melbedex.store.bean.AppDetailsReview

/**
 * Desc:应用评论
 */
class ReviewAdapter(
    private val context: Context,
    private val reviews: List<AppDetailsReview>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Optional: when it is unset, clicks still toggle the box but nobody is told.
     */
    private var listener: OnItemCheckListener? = null

    fun setOnItemCheckListener(onItemCheckListener: OnItemCheckListener) {
        listener = onItemCheckListener
    }

    override fun getItemCount(): Int {
        return reviews?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReviewViewHolder
        // getItemCount is 0 for a null list, so binding only happens while reviews is non-null.
        val appDetailsReview = reviews!![position]
        viewHolder.nameText.text = appDetailsReview.review
        if (appDetailsReview.isDialog) {
            viewHolder.numText.visibility = View.GONE
            // The box is reset from the model on every bind, because holders are reused.
            viewHolder.checkBox.isChecked = appDetailsReview.isChecked
            viewHolder.reviewLayout.setOnClickListener(View.OnClickListener {
                // The new state is the inverse of what the box shows, so unchecked becomes true.
                // The model's isChecked is not written here, so a later rebind shows the model
                // value unless the listener updates it.
                val isCheck = !viewHolder.checkBox.isChecked
                viewHolder.checkBox.isChecked = isCheck
                listener?.onItemChecked(position, isCheck)
            })
        } else {
            // Non-dialog rows cannot take focus and hide the checkbox; a review_num of 12 shows as
            // "(12)".
            viewHolder.reviewLayout.isFocusable = false
            viewHolder.reviewLayout.isFocusableInTouchMode = false
            viewHolder.checkBox.visibility = View.GONE
            viewHolder.numText.text = "(" + appDetailsReview.review_num + ")"
        }
    }


    /**
     * viewType is ignored, because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_app_review, parent, false)
        return ReviewViewHolder(view)
    }

    inner class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reviewLayout: LinearLayout
        var checkBox: CheckBox
        var nameText: TextView
        var numText: TextView

        init {
            reviewLayout = itemView.findViewById(R.id.review_ll)
            checkBox = itemView.findViewById(R.id.item_review_check)
            nameText = itemView.findViewById(R.id.item_review_name)
            numText = itemView.findViewById(R.id.item_review_num)
        }
    }

    /**
     * Called with the bound position and the new checked state of a dialog row.
     */
    interface OnItemCheckListener {
        fun onItemChecked(position: Int, check: Boolean)
    }

}
