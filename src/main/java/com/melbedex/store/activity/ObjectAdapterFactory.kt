/*
 * Builds a new ArrayObjectAdapter with a MainTitlePresenter on every call; the shared instance
 * serves as the factory.
 */
package com.melbedex.store.activity

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.presenter.MainTitlePresenter

class ObjectAdapterFactory : () -> ArrayObjectAdapter {
    override fun invoke(): ArrayObjectAdapter {
        return ArrayObjectAdapter(MainTitlePresenter())
    }

    companion object {
        val instance = ObjectAdapterFactory()
    }
}
