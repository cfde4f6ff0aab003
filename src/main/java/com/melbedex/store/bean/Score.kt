package com.melbedex.store.bean

/**
 * Marker item for the static rating card; it carries no data.
 */
class Score
