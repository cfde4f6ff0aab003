/*
 * Carries only an id, which defaults to 0 when none is given.
 */
package com.melbedex.store.bean

data class More(val id: Long = 0)
