package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * One cached API config entry: requests whose path starts with apiPath are sent to the address
 * baseUrl instead of the default one.
 */
data class ApiConfig(
    @SerializedName("apiPath")
    val apiPath: String? = null,
    @SerializedName("baseUrl")
    val baseUrl: String? = null
)
