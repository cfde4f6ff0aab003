/*
 * Takes the notice list, stores it on MainActivity and starts the notice view scrolling through
 * the notice texts, or hides the view when the list is empty. A click takes the view's current
 * index, fetches that notice from the stored list, and opens SpecialDetailActivity for type 1 or
 * AdvertActivity for type 2, each with joinId. Any other type shows a toast.
 */
package com.melbedex.store.activity

import android.view.View
import android.widget.Toast
import app.device.util.DebugLog
import com.melbedex.store.R
import com.melbedex.store.bean.Notice
import ezy.ui.view.NoticeView
import org.jetbrains.anko.startActivity

class NoticeHandler(private val activity: MainActivity) : (List<Notice>) -> Unit {

    override fun invoke(notices: List<Notice>) {
        DebugLog.logMessage("mainActivity####--result5 result")
        if (notices.isNotEmpty()) {
            activity.setNotices(notices)
            activity.findViewById<NoticeView>(R.id.notice).start(notices.map { it.noticeContent })
            activity.findViewById<NoticeView>(R.id.notice).visibility = View.VISIBLE
        } else {
            activity.findViewById<NoticeView>(R.id.notice).visibility = View.GONE
        }
        // The listener is attached even when the list is empty and the view is hidden.
        activity.findViewById<NoticeView>(R.id.notice).setOnClickListener { this.onNoticeClick(activity, it) }
    }

    private fun onNoticeClick(activity: MainActivity, v: View) {
        // Returns without feedback if the activity holds no notice list.
        if (activity.getNotices() == null) return
        // The index is looked up in activity.notices, the same list whose texts were passed to start,
        // so positions line up.
        val notice = activity.getNotices()?.get(activity.findViewById<NoticeView>(R.id.notice).getIndex())
        if (notice != null) {
            when (notice.type) {
                1 -> activity.startActivity<SpecialDetailActivity>("id" to notice.joinId)
                2 -> AdvertActivity.start(activity, notice.joinId)
                else -> Toast.makeText(activity, "不支持的公告类型，请联系管理员...", Toast.LENGTH_SHORT).show()
            }
        }
        // The toast runs only when the lookup gave null.
        notice ?: Toast.makeText(activity, "获取公告信息失败，请重试...", Toast.LENGTH_SHORT).show()
    }
}
