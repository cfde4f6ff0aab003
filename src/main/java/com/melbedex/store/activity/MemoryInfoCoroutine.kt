/*
 * Calls the activity's cleanMemory and returns its text after a fixed one-second pause.
 */
package com.melbedex.store.activity

import kotlinx.coroutines.delay

/**
 * 内存清理信息
 */
suspend fun memoryInfo(activity: MainActivity): String {
    val freedMemory = activity.cleanMemory()
    delay(1000)
    return freedMemory
}
