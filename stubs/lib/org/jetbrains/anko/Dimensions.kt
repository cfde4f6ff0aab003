// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry serves:
// the dip() conversions from dp to pixels that the app calls.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
