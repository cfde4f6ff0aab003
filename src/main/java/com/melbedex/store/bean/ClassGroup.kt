/*
 * Gson-mapped group with icon, integer id, name and tips text, each defaulting to empty or zero.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class ClassGroup(
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("tips")
    val tips: String = ""
)
