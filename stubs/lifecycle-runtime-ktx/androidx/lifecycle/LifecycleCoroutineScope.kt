// Stand-in for androidx.lifecycle:lifecycle-runtime-ktx (not served at the pinned lifecycle 2.2.0):
// Lifecycle.coroutineScope and LifecycleCoroutineScope.launchWhen*. A launchWhen* block starts once the
// lifecycle reaches the state and is cancelled when the lifecycle is destroyed.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

abstract class LifecycleCoroutineScope internal constructor() : CoroutineScope {
    internal abstract val lifecycle: Lifecycle

    /**
     * Once the state is reached the block keeps running even if the lifecycle drops below it
     * again, unlike androidx, which suspends the block until the state returns.
     */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job =
        launch { lifecycle.awaitState(Lifecycle.State.CREATED); block() }

    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job =
        launch { lifecycle.awaitState(Lifecycle.State.STARTED); block() }

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job =
        launch { lifecycle.awaitState(Lifecycle.State.RESUMED); block() }
}

internal class LifecycleCoroutineScopeImpl(
    override val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext,
) : LifecycleCoroutineScope(), GenericLifecycleObserver {

    fun register() {
        launch(Dispatchers.Main) {
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(this@LifecycleCoroutineScopeImpl)
            } else {
                coroutineContext.cancel()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }
}

private suspend fun Lifecycle.awaitState(state: Lifecycle.State) {
    if (currentState.isAtLeast(state)) return
    suspendCancellableCoroutine<Unit> { cont ->
        val observer = object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (currentState.isAtLeast(state)) {
                    removeObserver(this)
                    if (cont.isActive) cont.resume(Unit)
                }
            }
        }
        addObserver(observer)
        cont.invokeOnCancellation { removeObserver(observer) }
    }
}

val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() {
        while (true) {
            val existing = mInternalScopeRef.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) return existing
            // Plain Dispatchers.Main, unlike androidx's Dispatchers.Main.immediate, so main-thread
            // launches are posted rather than started at once.
            val newScope = LifecycleCoroutineScopeImpl(this, SupervisorJob() + Dispatchers.Main)
            if (mInternalScopeRef.compareAndSet(null, newScope)) {
                newScope.register()
                return newScope
            }
        }
    }
