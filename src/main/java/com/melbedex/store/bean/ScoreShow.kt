package com.melbedex.store.bean

/**
 * Score card data: score is the rating as text (read as a number for the stars) and num the
 * number of people who rated.
 */
data class ScoreShow(
    val score: String = "",
    val num: Long = 0
)
