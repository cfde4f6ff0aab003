package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * The store's own latest version, as /api/homepage/checkVersion returns it. A newer build has a
 * higher appCode than the installed versionCode.
 */
data class VersionInfo(
    @SerializedName("appCode")
    val appCode: Int = 0,
    @SerializedName("version")
    val version: String = "",
    @SerializedName("appSize")
    val appSize: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = "",
    @SerializedName("backupDownloadAddress")
    val backupDownloadAddress: String = ""
)
