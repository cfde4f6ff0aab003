/*
 * Shortens a count into a label: 25000 gives "2万+", while exactly 10000 falls through to "10000次".
 */
package app.device.util

fun Long.formatCount(): String {
    return when {
        this < 2000 -> "${this}次"
        this < 10000 -> "<1万次"
        this > 10000-> "${this/10000}万+"
        else -> "${this}次"
    }
}
