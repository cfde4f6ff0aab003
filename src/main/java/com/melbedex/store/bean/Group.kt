/*
 * Describes one group record read from JSON: its ids, names, type, order value and timestamps,
 * plus nested channel group details and chart entities.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves any
 * JSON key that is absent at these defaults.
 */
data class Group(
    @SerializedName("channelGroupDetailsList")
    val channelGroupDetailsList: List<ChannelGroupDetails> = emptyList(),

    @SerializedName("chartsEntityList")
    val chartsEntityList: List<ChartsEntity> = emptyList(),

    @SerializedName("channelId")
    val channelId: Long = 0,

    @SerializedName("createTime")
    val createTime: String = "",

    @SerializedName("displayName")
    val displayName: String = "",

    @SerializedName("groupName")
    val groupName: String = "",

    @SerializedName("groupType")
    val groupType: String = "",

    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,

    @SerializedName("updateTime")
    val updateTime: String = ""
)
