/*
 * Shared string and integer constants: slot codes for the banner, ranking and common areas, title
 * show and hide URI markers, a type key, an SD card cache directory and a cache key.
 */
package app.device.util

object AppConstants {
    const val bannerSlot1 = "BANNER-01"
    const val bannerSlot2 = "BANNER-02"
    const val bannerSlot3 = "BANNER-03"
    const val bannerSlot4 = "BANNER-04"

    const val rankingSlot = "RANKING"

    const val commonSlot1 = "COMMON-01"
    const val commonSlot2 = "COMMON-02"
    const val commonSlot3 = "COMMON-03"

    const val invalidId = -1
    const val kindTwo = 2

    const val showTitleUri = "uriShowTitle"
    const val hideTitleUri = "uriHideTitle"

    const val typeKey = "TYPE"
    const val sdCardCacheDir = "/sdcard/tvstore"
    const val apiConfigCacheKey = "key_api_config_cache"
}
