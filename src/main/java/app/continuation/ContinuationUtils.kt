/*
 * Continuation hooks: asContinuation returns its argument unchanged, and the frame suspend and
 * resume hooks do nothing.
 */
package app.continuation

import kotlin.coroutines.Continuation

@PublishedApi
internal fun <T> asContinuation(completion: Continuation<T>): Continuation<T> = completion
internal inline fun onFrameSuspended(frame: Continuation<*>) {
    // Intentionally empty.
}
internal inline fun onFrameResumed(frame: Continuation<*>) {
    // Intentionally empty.
}
