/*
 * Collects playback details through setters and sends them together as one sampled statistics
 * event, "IAS_012" with a rate of 100. Each value is turned into text with toString, so an unset
 * field is sent as the string "null". Once report succeeds, later report calls send nothing.
 */
package audio.player

import com.baidu.homework.common.statistics.StatisticsBase

class AlraToLogger {
    private var type: String? = null
    private var uri: String? = null
    private var sampleRate: Int? = null
    private var numChannels: Int? = null
    private var bufferSize: Int? = null
    /**
     * Defaults to 0 when setResult is never called.
     */
    private var result:Int = 0
    private var errorMsg: String? = null
    /**
     * Callers append to this list directly. The whole list is sent as a single "point" field in
     * its toString form, for example "[a, b]".
     */
    val points = arrayListOf<String>()
    private var reported = false

    fun setType(type: String?) {
        this.type = type
    }

    fun setUri(uri: String?) {
        this.uri = uri
    }

    fun setSampleRate(sampleRate: Int?) {
        this.sampleRate = sampleRate
    }

    fun setNumChannels(numChannels: Int?) {
        this.numChannels = numChannels
    }

    fun setBufferSize(bufferSize: Int?) {
        this.bufferSize = bufferSize
    }

    fun setErrorMsg(errorMsg: String?) {
        this.errorMsg = errorMsg
    }

    fun setResult(result:Int) {
        this.result = result
    }

    // Sends the statistics event at most once per instance
    fun report() {

        if (reported) {
            return
        }

        StatisticsBase.onSampledEvent(
            "IAS_012", 100,
            "type", type.toString(),
            "uri", uri.toString(),
            "sampleRate", sampleRate.toString(),
            "numChannels", numChannels.toString(),
            "bufferSize", bufferSize.toString(),
            "result", result.toString(),
            "errorMsg", errorMsg.toString(),
            "point", points.toString()
        )

        // The flag is set only after the send call returns. If onSampledEvent throws, a later
        // report call tries again.
        reported = true
    }

    companion object
}
