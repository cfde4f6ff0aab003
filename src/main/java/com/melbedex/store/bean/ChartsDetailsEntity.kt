/*
 * Holds one chart entry parsed from JSON. Because every constructor parameter has a default,
 * Kotlin emits a no-argument constructor, so Gson leaves any property whose key is absent at 0,
 * 0.0, 0f or an empty string.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * sort has no SerializedName, so Gson matches it to a JSON key named sort, and it stays -1 when
 * that key is absent.
 */
data class ChartsDetailsEntity(
    @SerializedName("appIcon")
    val appIcon: String = "",
    @SerializedName("appId")
    val appId: Long = 0,
    @SerializedName("appName")
    val appName: String = "",
    @SerializedName("chartsId")
    val chartsId: Long = 0,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("showName")
    val showName: String = "",
    @SerializedName("showPic")
    val showPic: String = "",
    @SerializedName("updateTime")
    val updateTime: String = "",
    @SerializedName("score")
    val score: Float = 0f,
    @SerializedName("detailsDescription")
    val detailsDescription: String = "",
    var sort: Int = -1,
    @SerializedName("cornerMark")
    val cornerMark: String = ""
)
