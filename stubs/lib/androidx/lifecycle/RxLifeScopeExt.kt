// Stand-in for RxLife-Coroutine 2.x's androidx.lifecycle.rxLifeScope extension (JitPack-only): one RxLifeScope
// per Lifecycle, cancelled when that lifecycle is destroyed.
package androidx.lifecycle

import com.rxlife.coroutine.RxLifeScope
import java.util.WeakHashMap

private val scopes = WeakHashMap<Lifecycle, RxLifeScope>()

val Lifecycle.rxLifeScope: RxLifeScope
    get() = synchronized(scopes) { scopes.getOrPut(this) { RxLifeScope(this) } }

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = lifecycle.rxLifeScope
