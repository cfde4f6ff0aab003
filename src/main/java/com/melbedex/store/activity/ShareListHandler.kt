/*
 * Success callback for the share-code lookup: once the list arrives, it opens ShareDetailsActivity
 * and passes the activity's current code under the "code" extra.
 */
package com.melbedex.store.activity

import com.melbedex.store.bean.ShareAppBean
import org.jetbrains.anko.startActivity

class ShareListHandler(private val activity: ShareCodeActivity) : (ArrayList<ShareAppBean>) -> Unit {
    override fun invoke(it: ArrayList<ShareAppBean>) {
        openDetails(it)
    }

    private fun openDetails(it: ArrayList<ShareAppBean>) {
        activity.startActivity<ShareDetailsActivity>("code" to activity.code)
    }
}
