package com.melbedex.store.bean

/**
 * One entry of the settings screen. icon is shown unfocused and focIcon focused, like Top. desc is
 * the line under the name and changes with the version check; a non-blank version is shown after
 * the name.
 */
data class Setting(
    val icon: Int = 0,
    val focIcon: Int = 0,
    val name: String = "",
    var desc: String = "",
    var version: String = ""
)
