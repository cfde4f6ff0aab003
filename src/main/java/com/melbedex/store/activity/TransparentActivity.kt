/*
 * Turns a view link into a screen. A link with type 1 and a non-blank key runs an app search, and
 * the number of results decides whether a details screen, the search list or a toast follows. The
 * activity finishes after each search outcome, so it serves only as a pass-through.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.rxLifeScope
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import rxhttp.RxHttpPlugins
import org.jetbrains.anko.startActivity
import rxhttp.toClass
import http.request.BaseRequest as RxHttp

class TransparentActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.action == Intent.ACTION_VIEW) {
            intent.data?.let { data ->
                val type = data.getQueryParameter("type")?.toIntOrNull() ?: -1
                val key = data.getQueryParameter("key")
                if (type == 1 && !key.isNullOrBlank()) {
                    searchApp(key)
                } else {
                    finish()
                }
            }
        }
    }

    fun initData() {

    }

    private fun searchApp(key: String) {
        this.rxLifeScope.launch({
            RxHttpPlugins.cancelAll()
            val result = RxHttp.postJson("/api/app/search")
                .add("searchName", key).toClass<BaseResult<List<AppDetails>>>()
                .await()
            if (result.code == 0) {
                if (result.data.isNotEmpty()) {
                    if (result.data.size != 1) {
                        // Prefer an exact match on the recommended name, otherwise show the result list
                        val exactMatch = result.data.firstOrNull { it.recommendLan.contentEquals(key) }
                        if (exactMatch == null) {
                            startActivity<SearchActivity>("key" to key)
                        } else {
                            startActivity<DetailsNewActivity>("id" to exactMatch.id)
                        }
                    } else {
                        startActivity<DetailsNewActivity>("id" to result.data[0].id)
                    }
                } else {
                    Toast.makeText(this@TransparentActivity, "没有匹配的app...", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this@TransparentActivity, "获取搜索结果失败..." + result.msg, Toast.LENGTH_SHORT).show()
            }
            // Reached after every reply, including error codes and empty results, so the activity
            // closes once the next screen is started or the toast shown.
            finish()
        }, {
            Toast.makeText(this, "获取搜索结果失败..." + it.message, Toast.LENGTH_SHORT).show()
            finish()
        })
    }
}
