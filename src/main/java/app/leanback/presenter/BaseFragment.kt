package app.leanback.presenter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A pager page that loads its data lazily: fetchData runs once, the first time the page is
 * visible to the user (the pager's user-visible hint) while its view exists. A page that becomes
 * visible before its view is made gets onVisibleEmpty and loads as soon as the view is there.
 */
abstract class BaseFragment : Fragment() {

    /**
     * True once the page's view has been made. Subclasses may set it themselves while building
     * the view.
     */
    var isViewInitialized: Boolean = false

    private var isDataLoaded = false

    /**
     * Loads the page's data; called once per fragment.
     */
    abstract fun fetchData()

    /**
     * Called when the page becomes visible while it has no view yet.
     */
    abstract fun onVisibleEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewInitialized = true
        loadIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadIfVisible()
        }
    }

    private fun loadIfVisible() {
        if (!userVisibleHint || isDataLoaded) return
        if (!isViewInitialized || view == null) {
            onVisibleEmpty()
            return
        }
        isDataLoaded = true
        fetchData()
    }
}
