/*
 * Lists the installed apps that can be launched, leaving out this app and system apps. Each is
 * returned as an AppInfo with label, icon, package name and version.
 */
package app.ui.content

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.melbedex.store.bean.AppInfo

fun Context.getLaunchableApps(): List<AppInfo> {
    val pm: PackageManager = packageManager
    val apps = pm.getInstalledPackages(0)
    val appInfoList: MutableList<AppInfo> = ArrayList()
    for (packageInfo in apps) {
        // Packages with no launch intent are skipped before any AppInfo fields are read.
        if (pm.getLaunchIntentForPackage(packageInfo.packageName) == null) {
            continue
        }
        val appInfo = AppInfo()
        val info = packageInfo.applicationInfo
        if (info.packageName == packageName) continue
        appInfo.name = info.loadLabel(pm).toString()
        appInfo.icon = info.loadIcon(pm)
        appInfo.packageName = packageInfo.packageName
        appInfo.versionName = packageInfo.versionName
        appInfo.versionCode = packageInfo.versionCode
        // Infix and binds tighter than !=, so isRom is true when the external-storage flag is
        // clear, and isUser is true when the system flag is clear. Only apps with isUser set are
        // kept.
        appInfo.isRom = info.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != ApplicationInfo.FLAG_EXTERNAL_STORAGE
        appInfo.isUser = info.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM
        if (appInfo.isUser) {
            appInfoList.add(appInfo)
        }
    }
    return appInfoList
}
