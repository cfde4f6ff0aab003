/*
 * Takes the recommended AppDetails list and shows at most four of them in a RecommendSelectDialog,
 * which passes the user's choices to MainActivity.downloadCheckedApps. When the dialog is
 * dismissed it may show a point reward, read from the "PointBean" Hawk entry that PointBeanSaver
 * writes.
 */
package com.melbedex.store.activity

import app.device.util.DebugLog
import app.dialog.PointDialog
import app.dialog.RecommendSelectDialog
import com.orhanobut.hawk.Hawk
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.PointBean
import com.melbedex.store.widgets.PointToastLayout

class AppsDialogShower(
        private val activity: MainActivity,
        private val pointEnabled: Boolean
) : (ArrayList<AppDetails>) -> Unit {

    override fun invoke(appDetails: ArrayList<AppDetails>) {
        DebugLog.logMessage("mainActivity####--result4 result")
        if (appDetails.isEmpty()) return
        // A list of six gives entries 0 to 3, and the subList is a view backed by appDetails.
        val details = when {
            appDetails.size > 4 -> appDetails.subList(0, 4)
            else -> appDetails
        }
        RecommendSelectDialog.show(activity, details, activity::downloadCheckedApps)
                .setOnDismissListener { showPointToast(pointEnabled, activity) }
    }

    private fun showPointToast(showPoint: Boolean, activity: MainActivity) {
        if (!showPoint) return
        // Same "PointBean" key that PointBeanSaver passes to Hawk.put.
        val list = Hawk.get<List<PointBean>?>("PointBean")
        // Only the entry of type 6 is used; with no stored list or no match, nothing is shown.
        val pointBean = list?.find { it.type == 6L } ?: return
        // A non-blank showName wins and shows the toast layout; showPic is used only when showName
        // is blank; if both are blank, nothing is shown.
        when {
            pointBean.showName.isNotBlank() -> {
                activity.findViewById<PointToastLayout>(R.id.pointLayout).setText(pointBean.showName)
                activity.findViewById<PointToastLayout>(R.id.pointLayout).showToast()
            }
            pointBean.showPic.isNotBlank() -> PointDialog.show(activity, pointBean)
        }
    }
}
