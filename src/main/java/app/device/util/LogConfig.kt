package app.device.util

import com.melbedex.store.BuildConfig

/**
 * Logging settings with defaults for implementing classes.
 */
interface LogConfig {

    /**
     * if debug mode is on, or not; on only in builds other than release.
     */
    val debug: Boolean get() = BuildConfig.BUILD_TYPE != "release"

    /**
     * the tag for the logger, derived from the implementing class.
     */
    val loggerTag: String get() = ClassNames.tagOf(this.javaClass)
}
