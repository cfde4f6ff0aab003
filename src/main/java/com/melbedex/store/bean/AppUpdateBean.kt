/*
 * Holds two nullable, replaceable lists of AppDetails entries side by side.
 */
package com.melbedex.store.bean

data class AppUpdateBean(
    var myAppList: List<AppDetails>?,
    var newAppList: List<AppDetails>?
)
