/*
 * Holds a response's status code, message, ClassGroup and AppDetails list.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class BaseClassInfoResult(
    val code: Int = 0,
    val msg: String = "",
    val group: ClassGroup,
    @SerializedName("data")
    val data: List<AppDetails>
) {
    /**
     * Only code 0 counts as success.
     */
    fun isSuccess() = code == 0
}
