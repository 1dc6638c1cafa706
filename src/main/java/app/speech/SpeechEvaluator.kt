/*
 * Runs speech recognition for a Recorder caller by wrapping an engine from IVoiceEngineService,
 * set up for real-time WebSocket recognition from the recorder. Each start builds a new engine
 * from a fresh config, and stop, cancel and release pass through to it. The callback object turns
 * engine events into calls on the single RecognitionListener. Volume is converted to a 0–100
 * percent, results are parsed by ResultParser, and each final result or error is recorded in
 * sampled statistics and the request log. The enabled flag decides whether non-final results are
 * passed on.
 */
package app.speech

import app.AppContext
import app.session.UserSession
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.voice.api.IVoiceEngineService
import com.bridania.atp.utils.RequestLogReporter
import com.dradenor.router.ServiceFactory
import com.dradenor.voice.v1.evaluate.Constant
import com.dradenor.voice.v1.evaluate.news.EvaluateResponse
import com.dradenor.voice.v1.evaluate.news.config.RecognitionRequestConfig
import com.dradenor.voice.v1.evaluate.news.inter.RecognitionCallback
import engine.EvaluateEngine

class SpeechEvaluator : Recorder {
    private var enabled = false
    private var listener: RecognitionListener? = null
    private var engine: EvaluateEngine? = null
    /**
     * Each method reads listener when it runs, so after release sets it to null, later callbacks
     * reach no listener.
     */
    val callback = object : RecognitionCallback {
        override fun onReady() {
        }

        override fun onReconnect() {
        }

        override fun onRecordStart(success: Boolean) {
            listener?.onStart()
        }

        override fun onRecordData(code: Int, data: ByteArray) {
        }

        override fun onRecordStop() {
        }

        // onRecordError and onError behave the same: they forward the code and message, record a
        // failed sample and log a failed request with that code.
        override fun onRecordError(code: Int, errMsg: String) {
            listener?.onError(code, errMsg)
            StatisticsBase.onSampledEvent(
                "GP6_081", 100,
                "recognition_result", "0", "type", "1"
            )
            RequestLogReporter.logRequest(
                false,
                "https://speech.ali.com/asr/cn/audioSearch/v2/ws/speech", code, errMsg
            )
        }

        override fun onRecordVolume(volume: Int) {
            // 2000 is treated as full scale, so a volume of 500 gives 25 and 3000 is capped at
            // 100.
            listener?.onRecording(toPercent(volume, 2000))
        }

        override fun onError(code: Int, errMsg: String) {
            listener?.onError(code, errMsg)
            StatisticsBase.onSampledEvent(
                "GP6_081", 100,
                "recognition_result", "0", "type", "1"
            )
            RequestLogReporter.logRequest(
                false,
                "https://speech.ali.com/asr/cn/audioSearch/v2/ws/speech", code, errMsg
            )
        }

        override fun onEnd() {
            listener?.onStop()
        }

        override fun onResultV2(result: String) {
        }

        override fun onResult(resp: EvaluateResponse) {
            // ResultParser keeps isFinal and audioUrl as shared state that this parse sets and the
            // lines below read, so the parse must come first.
            val text = ResultParser.parseHypothesisJson(resp.resultOrigin, 0L, "mYID")
            // Intermediate results are forwarded only when enabled; final results always are.
            if (this@SpeechEvaluator.isEnabled()) {
                listener?.onResult(ResultParser.isFinal, text, ResultParser.audioUrl, "raw")
            } else {
                if (ResultParser.isFinal) {
                    listener?.onResult(ResultParser.isFinal, text, ResultParser.audioUrl, "raw")
                }
            }
            // Only final results record a success, once each; intermediate results record nothing.
            if (ResultParser.isFinal) {
                StatisticsBase.onSampledEvent(
                    "GP6_081", 100,
                    "recognition_result", "1", "type", "1"
                )
                RequestLogReporter.logRequest(
                    true,
                    "https://speech.ali.com/asr/cn/audioSearch/v2/ws/speech", 0, ""
                )
            }
        }

    }

    override fun setMuted(mute: Boolean) {
        // The value is stored unchanged: setMuted(true) causes intermediate results to be
        // forwarded as well.
        this.enabled = mute
    }

    override fun setListener(listener: RecognitionListener?) {
        this.listener = listener
    }

    override fun cancel() {
        engine?.cancel()
    }

    private fun toPercent(value: Int, max: Int): Int {
        // Integer division rounds toward zero, so 1999 gives 99, and negative values are clamped
        // to 0.
        var result: Int = value * 100 / max
        if (result > 100) result = 100
        if (result < 0) result = 0
        return result
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * This is resolved once, when the object is built; if it is null, createEngine leaves engine
     * null.
     */
    private val voiceService: IVoiceEngineService? = ServiceFactory.getService(IVoiceEngineService::class.java)
    private fun createEngine() {
        // Destroying the previous engine first means each start runs on a new engine.
        engine?.destroy()
        val config: RecognitionRequestConfig = RecognitionRequestConfig(AppContext.getApplication().applicationContext)
        config.setFrom("ai-question")
        config.setOperationType(1)
        config.setRefText("audioSearch")
        config.zybRequestConfig.setUseWebSocket(true)
        config.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER

        // When no user info is present, the safe-call chain gives null, and toString turns that
        // into the text "null".
        config.zybRequestConfig.setUid(UserSession.getUserInfoLiveData()?.getValue()?.uid.toString())
        config.zybRequestConfig.setCuid(AppContext.getAdid())
        config.recordConfig.setSwitchPcm(true)
        config.setAudioFormat("raw")

        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        map.put("data_timeout", "180")
        map.put("domain", "alibaba")
        config.zybRequestConfig.setExtraParams(map)
        config.zybRequestConfig.setSendParamsOnQuery(true)

        config.runZybEvaluator = true
        config.setRealTimeMode(true)

        // The callback must be on the config before the engine is created from it.
        config.recognitionCallback = callback
        try {
            // If the service is unavailable, engine becomes null and start reports the end.
            engine = voiceService?.createEvaluateEngine(config)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            engine = null
        }

    }

    override fun release() {
        // stop runs before destroy, and listener is cleared last, so callbacks fired synchronously
        // during either call still reach it.
        stop()
        engine?.destroy()
        engine = null
        listener = null
    }

    override fun start() {
        // Failures are printed, not rethrown; the listener hears of them through onStop.
        try {
            createEngine()
            // engine is null here if the service is missing or creation threw; the listener then
            // gets onStop without any onStart.
            if (engine == null) {
                listener?.onStop()
                return
            }
            engine?.start()
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onStop()
        }
    }

    override fun stop() {
        // Exceptions from stop are only printed, so release still goes on to destroy the engine.
        try {
            engine?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
