// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry serves:
// SpannableStringBuilder.append(text, span), which appends the text with the span over it.
package org.jetbrains.anko

import android.text.SpannableStringBuilder
import android.text.Spanned

fun SpannableStringBuilder.append(text: CharSequence, span: Any) {
    val start = length
    append(text)
    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}
