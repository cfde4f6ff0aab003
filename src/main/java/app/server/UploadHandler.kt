/*
 * Saves one multipart upload, posts it on the default EventBus and replies with a JSON array of
 * every file in the upload directory.
 */
package app.server

import android.util.Log
import app.device.util.FileHelper
import app.device.util.LogConfig
import com.yanzhenjie.andserver.http.multipart.MultipartFile
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melbedex.store.app.App
import org.greenrobot.eventbus.EventBus
import java.io.IOException

class UploadHandler : LogConfig {
    @Throws(IOException::class)
    fun uploadFile(file: MultipartFile): String {
        // These three logs need debug on and tag upload_test loggable at ERROR; a null name or
        // content type is logged as the text null.
        if (debug && Log.isLoggable("upload_test", Log.ERROR)) {
            Log.e("upload_test", file.name ?: "null")
        }
        if (debug && Log.isLoggable("upload_test", Log.ERROR)) {
            Log.e("upload_test", file.contentType?.toString() ?: "null")
        }
        if (debug && Log.isLoggable("upload_test", Log.ERROR)) {
            Log.e("upload_test", file.size.toString())
        }
        val saved = FileHelper.resolveAttachmentFile(file)
        file.transferTo(saved)
        // The Integer 200 is posted first, then the saved File.
        EventBus.getDefault().post(200)
        EventBus.getDefault().post(saved)
        // 列出上传目录中的文件
        val files = App.instance.uploadDir?.listFiles()
        val result = JSONArray()
        // Each entry in the upload directory becomes one name-and-size object, so the reply lists
        // earlier uploads too; a null or empty listing gives [].
        if (files != null && files.isNotEmpty()) {
            for (uploaded in files) {
                val jsonObject = JSONObject()
                jsonObject["name"] = uploaded.name
                jsonObject["size"] = uploaded.length()
                result.add(jsonObject)
            }
        }
        return result.toJSONString()
    }
}
