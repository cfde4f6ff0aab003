/*
 * Places uploaded multipart files under the app's upload directory and checks that the resolved
 * path stays inside it. The other helpers read an APK archive's icon, a media file's MIME type,
 * and whether external storage can be written.
 */
package app.device.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.yanzhenjie.andserver.http.multipart.MultipartFile
import com.melbedex.store.app.App
import java.io.File

object FileHelper {

    fun resolveAttachmentFile(file: MultipartFile): File {
        // The extension is taken from the part's content type first. If that gives nothing, it is
        // taken from the file name.
        var extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(file.contentType.toString())
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(file.filename)
        }
        // An extension is added only when the name has no dot. For example, "photo" sent as
        // image/jpeg becomes "photo.jpg", while "a.png" is kept as given.
        if (file.filename != null && file.filename!!.indexOf(".") == -1) {
            return insideUploadDir(File(App.instance().uploadDir, file.filename + "." + extension))
        }
        return insideUploadDir(File(App.instance().uploadDir, file.filename))
    }

    private fun insideUploadDir(target: File): File {
        // Canonical paths resolve ".." segments and symlinks. A name such as "../x" therefore
        // resolves outside the base directory and is rejected.
        val base = File(App.instance().uploadDir, "").canonicalFile.path
        val resolved = target.canonicalFile.path
        // The trailing separator keeps a sibling directory such as "/up2" from matching a base of
        // "/up". A path equal to the base itself is accepted.
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        if (resolved != base && !resolved.startsWith(prefix)) {
            throw SecurityException("Attachment file name leaves the upload directory")
        }
        return target
    }

    fun getApkIcon(context: Context, apkFilePath: String): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES)
        var apkIcon: Drawable? = null
        if (info != null) {
            val appInfo = info.applicationInfo
            // Points the archive's application info at the file so the icon is loaded from that
            // APK's resources.
            appInfo.publicSourceDir = apkFilePath
            apkIcon = pm.getApplicationIcon(appInfo)
        }
        return apkIcon
    }


    fun getMediaMimeType(filePath: String?) : String? {
        val retriever = MediaMetadataRetriever()
        // "text/plain" is returned for a null path or when the source can't be read.
        // extractMetadata may still yield null.
        var mimeType : String? = "text/plain"
        try {
            if (filePath != null) {
                retriever.setDataSource(filePath)
                mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            }
        } catch (ex: RuntimeException) {
            // metadata could not be read, the default type is kept
        }
        retriever.release()
        return mimeType
    }


    fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            // Writability is judged by the root of external storage, and only while its state is
            // MEDIA_MOUNTED.
            val file = File(Environment.getExternalStorageDirectory().absolutePath)
            if (file.canWrite()) return true
        }
        return false
    }
}
