// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry serves:
// Context.toast(text), a short Toast that is shown at once.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
