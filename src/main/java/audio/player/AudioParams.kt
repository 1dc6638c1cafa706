/*
 * Holds the optional settings for one playback, plus the AlraToLogger that records its outcome.
 * The Builder's chained setters collect the values, and build passes them on, so each built
 * instance gets a fresh logger.
 */
package audio.player

class AudioParams(
    val uri: String?,
    val sampleRate: Int?,
    val numChannels: Int?,
    val bufferSize: Int?,
    val event:AlraToLogger = AlraToLogger()
){
    class Builder {
        private var uri: String? = null
        private var sampleRate: Int? = null
        private var numChannels: Int? = null
        private var bufferSize:Int? = null

        fun build(): AudioParams {
            // Arguments are positional, so their order must match the constructor: uri,
            // sampleRate, numChannels, bufferSize.
            return AudioParams(uri, sampleRate, numChannels, bufferSize);
        }

        fun setBufferSize(bufferSize: Int?) = apply {
            this.bufferSize = bufferSize
        }

        fun setNumChannels(numChannels: Int?) = apply {
            this.numChannels = numChannels
        }

        fun setSampleRate(sampleRate: Int?) = apply {
            this.sampleRate = sampleRate
        }

        fun setUri(uri: String?) = apply {
            this.uri = uri
        }

    }

}
