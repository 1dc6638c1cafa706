/*
 * Maps request ids to cancelable streams so that a running stream can be cancelled by id; each
 * entry is removed when its stream ends, or at registration time if its call has been released.
 */
package app.stream

internal object StreamRegistry {
    private val streams = hashMapOf<String, CancelableStream>()

    fun register(requestId: String, stream: CancelableStream) {
        evictReleased()
        streams[requestId] = stream
    }

    fun getStream(requestId: String): CancelableStream? = streams[requestId]

    fun remove(requestId: String) { streams.remove(requestId) }

    fun cancelStream(requestId: String) {
        getStream(requestId)?.cancel()
    }

    // Once 30 or more streams are held, drop those whose call is already gone
    fun evictReleased() {
        if (streams.size >= 30) {
            // Released keys are collected first and removed afterwards, because removing entries
            // from the map while iterating over it would fail.
            val tmp = linkedMapOf<String, CancelableStream>()
            streams.forEach { (key, stream) ->
                if (stream.isReleased()) tmp[key] = stream
            }
            if (tmp.isNotEmpty()) {
                tmp.keys.forEach { streams.remove(it) }
            }
        }
    }
}
