/*
 * Models one subcategory read from JSON through Gson: its id, name, icon, sort order and the
 * channelId it belongs to.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent keys keep them; unlike Category, updateTime here is a
 * String defaulting to empty.
 */
data class CategoryGroup(

    /**
     * 所属栏目标识
     */
    @SerializedName("channelId")
    val channelId: Long = 0L,

    /**
     * 添加时间
     */
    @SerializedName("createTime")
    val createTime: String = "",

    /**
     * 小类分类icon
     */
    @SerializedName("icon")
    val icon: String="",

    /**
     * 小类分类id
     */
    @SerializedName("id")
    val id: Long = 0L,

    /**
     * 小类分类名称
     */
    @SerializedName("name")
    val name: String ="",

    /**
     * 排序
     */
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,

    /**
     * 修改时间
     */
    @SerializedName("updateTime")
    val updateTime: String ="",
)
