/*
 * String key and value pair, both defaulting to empty, with no SerializedName annotations.
 */
package com.melbedex.store.bean

data class DeviceInfo(
    val key: String = "",
    val value: String = ""
)
