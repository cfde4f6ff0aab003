package app.ui.presenter

import androidx.leanback.widget.Presenter

/**
 * Card presenter class of video rows, registered with the channel row presenter. No page builds
 * such rows, so only the class exists.
 */
abstract class VideoRowView : Presenter()
