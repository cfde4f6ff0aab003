// Stand-in for RxLife-Coroutine 2.x com.rxlife.coroutine.RxLifeScope (JitPack-only): a main-thread coroutine
// scope whose launch takes an error handler; tied to a Lifecycle, it is cancelled on ON_DESTROY.
package com.rxlife.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class RxLifeScope() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    constructor(lifecycle: Lifecycle) : this() {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            scope.cancel()
        } else {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        lifecycle.removeObserver(this)
                        scope.cancel()
                    }
                }
            })
        }
    }

    /**
     * Runs block on the main thread. A failure of block (or of a child it did not contain) goes to onError,
     * or is printed when there is none; cancellation goes nowhere.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = launch(block, null)

    fun launch(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)?): Job =
        scope.launch {
            try {
                coroutineScope(block)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (onError != null) onError(e) else e.printStackTrace()
            }
        }
}
