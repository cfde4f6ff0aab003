/*
 * Describes one point entry read from JSON, with its app id, display name and picture, two type
 * codes, an order number and timestamps.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson can build the object through the generated no-argument
 * constructor when keys are missing.
 */
data class PointBean(
    @SerializedName("appId")
    val appId: Long = 0,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("sequenceNo")
    val sequenceNo: Long = 0,
    @SerializedName("showName")
    val showName: String = "",
    @SerializedName("showPic")
    val showPic: String = "",
    @SerializedName("type")
    val type: Long = 0,
    @SerializedName("typeType")
    val typeType: Long = 0,
    @SerializedName("updateTime")
    val updateTime: String = ""
)
