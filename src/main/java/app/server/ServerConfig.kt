package app.server

import android.content.Context
import com.yanzhenjie.andserver.framework.config.Multipart
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite
import java.io.File

/**
 * 服务器配置类
 */
class ServerConfig : WebConfig {
    /**
     * 服务器配置
     */
    override fun onConfig(context: Context?, delegate: WebConfig.Delegate?) {
        // 设置服务器主页
        delegate!!.addWebsite(AssetsWebsite(context!!, "/screen/"))

        // 配置上传文件属性
        delegate.setMultipart(Multipart.newBuilder()
            .allFileMaxSize(500L * 1024 * 1024)
            .fileMaxSize(100L * 1024 * 1024)
            .maxInMemorySize(10 * 1024)
            .uploadTempDir(File(context.cacheDir, "_server_upload_cache_"))
            .build())
    }
}
