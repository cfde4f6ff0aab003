/*
 * Suspending callable that returns the launchable apps found through the activity's application
 * context.
 */
package com.melbedex.store.activity

import app.ui.content.getLaunchableApps
import com.melbedex.store.bean.AppInfo

class AppInfoLoader(private val activity: MainActivity) {

    suspend operator fun invoke(): List<AppInfo> = activity.applicationContext.getLaunchableApps()

}
