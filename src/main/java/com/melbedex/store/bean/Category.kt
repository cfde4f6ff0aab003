/*
 * Models one category read from JSON through Gson: its id, name, sort order, default flag and the
 * CategoryGroup entries nested under it.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys absent
 * from the JSON keep these values.
 */
data class Category(
    /**
     * 时间
     */
    @SerializedName("createTime")
    val createTime: String = "",

    /**
     * 分类id
     */
    @SerializedName("id")
    val id: Long = 0,

    /**
     * 是否默认分类
     */
    @SerializedName("isDefault")
    val isDefault: Int=0,

    /**
     * 分组数据列表
     */
    @SerializedName("list")
    val list: List<CategoryGroup> = listOf(),

    /**
     * 分类名称
     */
    @SerializedName("name")
    val name: String = "",

    /**
     * 排序
     */
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,

    /**
     * 修改时间
     */
    @SerializedName("updateTime")
    val updateTime: Any? = Any(),
)
