package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of app search results: totalCount matches in all, list the apps of this page.
 */
data class SearchResult(
    @SerializedName("totalCount")
    val totalCount: Int = 0,
    @SerializedName("list")
    val list: List<SearchAppDetails>? = null
)
