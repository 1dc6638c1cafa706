/*
 * Stores its context itself instead of reading it from the completion each time.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * A continuation that caches the result of intercepting itself through the
 * [ContinuationInterceptor] found in its context.
 */
abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    /**
     * Takes the completion's context; a null completion leaves the context null.
     */
    public constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * The context must have been supplied; a null one makes this getter throw.
     */
    override val context: CoroutineContext get() {
        
        return _context!!
    }

    /**
     * The first call asks the context's interceptor to wrap this continuation, falls back to this
     * when there is none, and caches the result for later calls.
     */
    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Only a real wrapper is handed back to the interceptor; an unset cache or the
        // continuation itself is skipped.
        if (intercepted != null && intercepted !== this) {
           context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Runs in every case, so afterwards intercepted() returns CompletedContinuation.
        this.intercepted = CompletedContinuation
    }
}
