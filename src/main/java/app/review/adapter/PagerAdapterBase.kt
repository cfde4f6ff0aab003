package app.review.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fragment pager adapter that keeps every page's fragment and tells each page through its
 * user-visible hint whether it is the current one, so pages can load when first shown.
 * Subclasses give getCount and getItem.
 */
abstract class PagerAdapterBase(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT)
