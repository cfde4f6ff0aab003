/*
 * Gson-mapped pair of app counts, myAppCount and newAppCount, both defaulting to zero.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class Count(
    @SerializedName("myAppCount")
    val myAppCount: Int = 0,
    @SerializedName("newAppCount")
    val newAppCount: Int = 0
)
