/*
 * Loads recommended apps of one type from /api/recommend/list in a lifecycle scope and fills a
 * grid with them. On code 0 with data, it numbers the apps, shows the grid and replaces the
 * adapter contents. On code 0 with no data, it empties and hides the grid and shows toastMsg. On
 * any other code it shows toastMsg followed by the server message. doFun receives the result in
 * each of these cases, and if an exception is thrown it gets a BaseResult with code 800 and the
 * exception message.
 */
package app.device.util

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.bean.RecommendConfig
import com.melbedex.store.bean.SearchAppDetails
import com.rxlife.coroutine.RxLifeScope
import rxhttp.toParser
import http.request.BaseRequest as RxHttp
import rxhttp.wrapper.parse.SimpleParser

class RecommendLoader {
    /**
     * Being a named subclass, it keeps the generic argument that the parser reads the response
     * into.
     */
    private class RecommendResultType : SimpleParser<BaseResult<List<SearchAppDetails>>>()

    fun loadRecommend(
        context: Activity,
        rxLifeScope: RxLifeScope,
        progress: ProgressBar?,
        hotAppGv: VerticalGridView,
        adapter: ArrayObjectAdapter,
        toastMsg: String,
        type: Int,
        doFun: (BaseResult<List<SearchAppDetails>>) -> Unit
    ) {
        rxLifeScope.launch({
            progress?.visibility = View.VISIBLE
            val result = RxHttp.postJson("/api/recommend/list")
                .add("type", type)
                .toParser(RecommendResultType())
                .await()
            if (result.code == 0) {
                if (result.data.isNotEmpty()) {
                    // Positions are 1-based, so the first app gets sort 1 and the third gets 3.
                    result.data.forEachIndexed { i, app ->
                        app.sort = i + 1
                    }
                    hotAppGv.visibility = View.VISIBLE
                    hotAppGv.isEnabled = true
                    // Clearing first makes the adapter hold only this response's apps.
                    adapter.clear()
                    adapter.addAll(0, result.data)
                } else {
                    adapter.clear()
                    hotAppGv.isEnabled = false
                    hotAppGv.visibility = View.GONE
                    Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
                }
                progress?.visibility = View.GONE
            } else {
                progress?.visibility = View.GONE
                Toast.makeText(context, toastMsg + result.msg, Toast.LENGTH_SHORT).show()
            }
            doFun.invoke(result)
        }, {
            // In the error path, doFun runs before the progress bar is hidden and before the toast
            // appears.
            doFun.invoke(
                BaseResult(
                    800,
                    it.message.toString(),
                    RecommendConfig(),
                    arrayListOf()
                )
            )
            progress?.visibility = View.GONE
            Toast.makeText(context, toastMsg + it.message, Toast.LENGTH_SHORT).show()
        })
    }
}
