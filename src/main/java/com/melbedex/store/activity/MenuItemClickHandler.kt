/*
 * Maps a tapped top menu item to its action by its display name. Most entries accept both
 * simplified and traditional spellings. Most entries open an activity, the memory entry launches
 * the cleanup coroutine, and unknown names show a placeholder toast.
 */
package com.melbedex.store.activity

import androidx.lifecycle.rxLifeScope
import com.melbedex.store.bean.Top
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/***
 * 启动指定的item点击后的功能
 **/
class MenuItemClickHandler(private val activity: MainActivity) : (Top) -> Unit {
    fun openMenuItem(top: Top) {
        when (top.name) {
            "分享码", "分享碼" -> {
                activity.startActivity<ShareCodeActivity>()
            }
            "远程推送", "遠程推送" -> {
                activity.startActivity<UploadActivity>()
            }
            "应用更新", "應用更新" -> {
                activity.startActivity<AppUpdateActivity>()
            }
            "内存清理" -> {
                // Launched in the activity's rxLifeScope, so the cleanup coroutine is tied to the
                // activity's lifecycle.
                activity.rxLifeScope
                        .launch {
                            clearMemory(activity)
                        }

            }
            "设置", "設置" -> {
                activity.startActivity<SettingActivity>()
            }
            "搜索" -> {
                activity.startActivity<SearchActivity>()
            }
            else -> {
                // Any name not listed above falls here, including an unmatched spelling of a
                // listed entry.
                activity.toast("敬请期待")
            }
        }
    }

    override fun invoke(top: Top) {
        openMenuItem(top)
    }
}
