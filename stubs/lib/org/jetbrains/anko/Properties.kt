// Stand-in for Anko (org.jetbrains.anko, anko-sdk and anko-commons), which no registry serves:
// the write-style view properties the app sets. Android has no getter for a background resource,
// a background colour, a text colour resource or a vertical padding, so those getters throw.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var View.backgroundResource: Int
    get() = noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }

var TextView.textColorResource: Int
    get() = noGetter()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

var View.verticalPadding: Int
    get() = noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)
