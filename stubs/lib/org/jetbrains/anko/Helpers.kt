// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry serves:
// Context.runOnUiThread, which runs the block on the main thread (at once when already there).
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() === Looper.getMainLooper()) f() else mainHandler.post { f() }
}
