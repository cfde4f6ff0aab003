/*
 * Joins reviews into one HTML line, with each review's text followed by its count in yellow
 * parentheses. Entries are separated by a pipe padded with three non-breaking spaces on each side,
 * and the result is parsed into a Spanned.
 */
package app.device.util

import android.text.Html
import android.text.Spanned

import com.melbedex.store.bean.AppDetailsReview

class ReviewHtmlFormatter {
    fun formatReviews(reviews: List<AppDetailsReview>): Spanned =
            with(StringBuffer()) {
                for (reviewBean in reviews) {
                    // The buffer is empty only before the first append, since every append adds at
                    // least the font tag.
                    val isFirstItem = length == 0
                    if (isFirstItem) {
                        append(reviewBean.review + "<font color=\"yellow\">(" + reviewBean.review_num + ")</font>")
                    } else {
                        append("&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;"
                                + reviewBean.review
                                + "<font color=\"yellow\">(" + reviewBean.review_num + ")</font>")
                    }
                }
                val result = if (length == 0) "" else toString()
                Html.fromHtml(result)
            }
}
