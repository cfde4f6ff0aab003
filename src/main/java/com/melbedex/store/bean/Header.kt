/*
 * Holds one name, which callers may reassign because it is a var.
 */
package com.melbedex.store.bean

data class Header(var name: String)
