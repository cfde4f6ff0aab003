// Stand-in for rxhttp 2.6.x rxhttp/wrapper/utils/Uri.kt (JitPack-only RxHttp): request bodies and multipart
// parts that stream a content Uri.
@file:JvmName("UriUtil")
package rxhttp.wrapper.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

@JvmOverloads
fun Uri.asRequestBody(context: Context, skipSize: Long = 0, contentType: MediaType? = null): RequestBody =
    object : RequestBody() {
        override fun contentType(): MediaType? =
            contentType ?: context.contentResolver.getType(this@asRequestBody)?.let { MediaType.parse(it) }

        override fun contentLength(): Long {
            val size = context.contentResolver.openAssetFileDescriptor(this@asRequestBody, "r")?.use { it.length } ?: -1L
            return if (size < 0) -1L else size - skipSize
        }

        override fun writeTo(sink: BufferedSink) {
            val input = context.contentResolver.openInputStream(this@asRequestBody)
                ?: throw java.io.FileNotFoundException(toString())
            input.use {
                it.skip(skipSize)
                Okio.source(it).use { source -> sink.writeAll(source) }
            }
        }
    }

@JvmOverloads
fun Uri.asPart(
    context: Context,
    key: String,
    filename: String? = displayName(context),
    skipSize: Long = 0,
    contentType: MediaType? = null
): MultipartBody.Part = MultipartBody.Part.createFormData(key, filename, asRequestBody(context, skipSize, contentType))

/** The file name the content provider reports for this Uri, or null. */
fun Uri.displayName(context: Context): String? =
    context.contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) it.getString(0) else null
    }
