/*
 * Declares an empty class that has no members, state or behavior.
 */
package app.device.util

class EmptyStub
