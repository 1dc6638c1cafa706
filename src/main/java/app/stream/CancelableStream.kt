package app.stream

/** A running stream that can be cancelled by its request id. */
interface CancelableStream {
    fun cancel()

    fun isReleased(): Boolean
}
