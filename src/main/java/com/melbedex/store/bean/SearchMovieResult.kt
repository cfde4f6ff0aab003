package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of film search results: totalCount matches in all, list the entries of this page with
 * their movie fields and app links.
 */
data class SearchMovieResult(
    @SerializedName("totalCount")
    val totalCount: Int = 0,
    @SerializedName("list")
    val list: List<SearchAppDetails>? = null
)
