/*
 * Declares a leanback PresenterSelector whose one override receives any item, including null.
 */
package app.leanback.rows

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

class UnsupportedPresenterSelector: PresenterSelector() {
    override fun getPresenter(item: Any?): Presenter {
        TODO("Not yet implemented")
    }
}
