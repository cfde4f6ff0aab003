package app.request

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Thin wrapper over Glide: with(context).load(url).into(view) loads an image, and resume/pause
 * resume or pause the context's image requests (used while a grid scrolls).
 */
class ImageLoadManager private constructor(private val requests: RequestManager) {

    fun load(url: String?): RequestBuilder<Drawable> = requests.load(url)

    fun resume() = requests.resumeRequests()

    fun pause() = requests.pauseRequests()

    companion object {
        @JvmStatic
        fun with(context: Context): ImageLoadManager = ImageLoadManager(Glide.with(context))
    }
}
