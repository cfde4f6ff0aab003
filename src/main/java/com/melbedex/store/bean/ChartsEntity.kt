/*
 * Gson-mapped chart holding its nested detail entries, a name, a background, timestamps, an id and
 * a fractional sequence number.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and any JSON keys that
 * are absent keep those defaults.
 */
data class ChartsEntity(
    @SerializedName("background")
    val background: String = "",
    @SerializedName("chartsDetailsEntityList")
    val chartsDetailsEntityList: List<ChartsDetailsEntity> = emptyList(),
    @SerializedName("chartsName")
    val chartsName: String = "",
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("updateTime")
    val updateTime: String = ""
)
