/*
 * Holds one advertised app entry parsed with Gson, pairing the ad's display text and images with
 * the app's package, size, version and download addresses.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class Advert(
    @SerializedName("advertBack")
    val advertBack: String = ""
    ,@SerializedName("advertContent")
    val advertContent: String = ""
    ,@SerializedName("advertIcon")
    val advertIcon: String = ""
    ,@SerializedName("advertTitle")
    val advertTitle: String = ""
    ,@SerializedName("channelId")
    val channelId: Int = 0
    ,@SerializedName("createTime")
    val createTime: String = ""
    ,@SerializedName("createUser")
    val createUser: String = ""
    ,@SerializedName("joinId")
    val joinId: Int = 0
    ,@SerializedName("id")
    val id: Int = 0
    ,@SerializedName("packageName")
    val packageName: String = ""
    ,@SerializedName("appSize")
    val appSize: String = ""
    ,@SerializedName("realSize")
    val realSize: String = ""
    ,@SerializedName("appName")
    val appName: String = ""
    ,@SerializedName("version")
    val version: String = ""
    ,@SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = ""
    //备份下载链接
    ,@SerializedName("backupDownloadAddress")
    val backupDownloadAddress: String = ""
    , var state: Int = -1
    , var isDownloading: Boolean = false
)
