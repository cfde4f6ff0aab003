/*
 * Holds a title list that is set from outside and turns it into pager pages. setTitles must run
 * before the pager asks for an item, because getItem dereferences the list.
 */
package app.review.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ui.content.ContentFragment
import com.melbedex.store.bean.Title
import com.melbedex.store.fragment.InstalledFragment

/**
 * 根据标题列表加载内容Fragment，第0页为已安装列表
 */
class ContentPagerAdapter(fm: FragmentManager) :
    PagerAdapterBase(fm) {

    private var titles: List<Title>? = null

    fun setTitles(dataBeans: List<Title>?) {
        Log.e("test", if (dataBeans == null) "" else dataBeans.joinToString())
        titles = dataBeans
    }


    override fun getCount(): Int {
        return if (titles == null) 0 else titles!!.size
    }

    override fun getItem(position: Int): Fragment {
        // Position 0 ignores its own title entry, so three titles give the installed page plus
        // content pages for entries 1 and 2.
        return if (position == 0) {
            InstalledFragment.newInstance()
        } else ContentFragment.newInstance(position, titles!![position].id)

    }

    companion object {
        private const val TAG = "ContentViewPagerAdapter"
    }

}
