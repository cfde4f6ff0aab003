/*
 * Declares a class with no members or state.
 */
package app.device.util

class EmptyHolder
