package app.device.util

/** Logger tags derived from class names. */
object ClassNames {
    /** The class's simple name, cut to the 23 characters Android allows for a log tag. */
    fun tagOf(cls: Class<*>): String = cls.simpleName.take(23)
}
