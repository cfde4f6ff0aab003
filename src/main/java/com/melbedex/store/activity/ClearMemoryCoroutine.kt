/*
 * Runs a memory cleanup while a circle animation plays. The view is shown and started, the cleanup
 * runs on the Default dispatcher, and then a toast reports the freed amount before the view is
 * stopped and hidden.
 */
package com.melbedex.store.activity

import android.view.View
import android.widget.Toast
import com.melbedex.store.R
import com.melbedex.store.widgets.CircleAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 清除内存
 */
suspend fun clearMemory(activity: MainActivity) {
    activity.findViewById<CircleAnimationView>(R.id.clearMemoryView).visibility = View.VISIBLE
    activity.findViewById<CircleAnimationView>(R.id.clearMemoryView).start()
    //启动一次性任务
    val freedMemory = withContext(Dispatchers.Default) { memoryInfo(activity) }
    // withContext resumes on the caller's dispatcher, so the toast and the view updates run where
    // the animation was started.
    Toast.makeText(activity, "已清理内存${freedMemory}", Toast.LENGTH_LONG).show()
    activity.findViewById<CircleAnimationView>(R.id.clearMemoryView).stop()
    activity.findViewById<CircleAnimationView>(R.id.clearMemoryView).visibility = View.GONE
}
