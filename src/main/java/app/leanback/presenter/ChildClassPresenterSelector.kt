package app.leanback.presenter

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * Chooses a presenter by the item's class, like leanback's ClassPresenterSelector. For a ListRow,
 * the row presenter is further chosen by the class of the presenter that shows the row's items, so
 * rows of different cards can have different row presenters.
 */
open class ChildClassPresenterSelector : PresenterSelector() {

    private val presenters = ArrayList<Presenter>()
    private val classMap = HashMap<Class<*>, Presenter>()
    private val rowClassMap = HashMap<Class<*>, HashMap<Class<*>, Presenter>>()

    /**
     * Items of itemClass (or a subclass) are shown with presenter.
     */
    fun addPresenter(itemClass: Class<*>, presenter: Presenter): ChildClassPresenterSelector {
        classMap[itemClass] = presenter
        remember(presenter)
        return this
    }

    /**
     * Rows of itemClass whose items are shown with a childPresenterClass presenter are shown with
     * rowPresenter.
     */
    fun addPresenter(
        itemClass: Class<*>,
        rowPresenter: Presenter,
        childPresenterClass: Class<out Presenter>
    ): ChildClassPresenterSelector {
        rowClassMap.getOrPut(itemClass) { HashMap() }[childPresenterClass] = rowPresenter
        remember(rowPresenter)
        return this
    }

    private fun remember(presenter: Presenter) {
        if (!presenters.contains(presenter)) {
            presenters.add(presenter)
        }
    }

    override fun getPresenter(item: Any?): Presenter? {
        if (item == null) return null
        var cls: Class<*>? = item.javaClass
        while (cls != null) {
            val byChild = rowClassMap[cls]
            if (byChild != null && item is ListRow) {
                val adapter = item.adapter
                val child = if (adapter != null && adapter.size() > 0) {
                    adapter.getPresenter(adapter.get(0))
                } else {
                    adapter?.presenterSelector?.presenters?.singleOrNull()
                }
                if (child != null) {
                    byChild[child.javaClass]?.let { return it }
                }
            }
            classMap[cls]?.let { return it }
            cls = cls.superclass
        }
        return null
    }

    override fun getPresenters(): Array<Presenter> {
        return presenters.toTypedArray()
    }
}
