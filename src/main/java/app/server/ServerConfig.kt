package app.server

import android.content.Context
import b.i.a.h.h.b_2
import b.i.a.h.h.c_2
import java.io.File

/**
 * 服务器配置类
 */
class ServerConfig : c_2 {
    /**
     * 服务器配置
     */
    override fun a(context: Context?, delegate: c_2.a_2?) {
        // 设置服务器主页
        delegate!!.b(b.i.a.h.m.a_2(context!!, "/screen/"))

        // 配置上传文件属性
        delegate.a(b_2.e()
            .e(500L * 1024 * 1024)
            .g(100L * 1024 * 1024)
            .h(10 * 1024)
            .i(File(context.cacheDir, "_server_upload_cache_"))
            .f())
    }
}
