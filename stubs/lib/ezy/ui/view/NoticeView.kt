// Stand-in for NoticeView (ezy.ui.view.NoticeView, published only on JitPack): a text switcher
// that shows the given notices one after another, remembers which one is showing, and takes a
// normal click listener.
package ezy.ui.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextSwitcher
import android.widget.TextView

class NoticeView(context: Context, attrs: AttributeSet?) : TextSwitcher(context, attrs) {

    private var notices: List<String> = emptyList()
    private var index = 0

    private val showNext = object : Runnable {
        override fun run() {
            if (notices.size < 2) return
            index = (index + 1) % notices.size
            setText(notices[index])
            postDelayed(this, INTERVAL_MS)
        }
    }

    init {
        setFactory {
            TextView(context).apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(Color.WHITE)
            }
        }
        setInAnimation(context, android.R.anim.fade_in)
        setOutAnimation(context, android.R.anim.fade_out)
    }

    /** Shows the first text now and, when there are more, the next one every few seconds. */
    fun start(list: List<String>) {
        removeCallbacks(showNext)
        notices = list
        index = 0
        if (list.isEmpty()) return
        setCurrentText(list[0])
        if (list.size > 1) postDelayed(showNext, INTERVAL_MS)
    }

    /** Position in the list given to [start] of the text now showing. */
    fun getIndex(): Int = index

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(showNext)
        if (notices.size > 1) postDelayed(showNext, INTERVAL_MS)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(showNext)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL_MS = 3000L
    }
}
