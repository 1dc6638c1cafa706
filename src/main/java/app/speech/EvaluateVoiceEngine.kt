/*
 * Adapts a streaming speech-recognition engine to the Recorder contract. The engine comes from a
 * voice service looked up when the instance is built. Each start() builds a fresh
 * RecognitionRequestConfig and a new engine, then starts it. Engine events arrive on
 * recognitionCallback, which passes start, volume, errors, end and parsed results to the
 * RecognitionListener from setListener, and records sampled statistics and request logs. Events
 * that arrive while no listener is set are dropped. release() stops and destroys the engine and
 * clears both the engine and the listener.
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
import java.util.HashMap

/**
 * description: 测评助手旧版录音引擎
 */
class EvaluateVoiceEngine : Recorder {

    private var evaluator: EvaluateEngine? = null
    private var callback: RecognitionListener? = null
    /**
     * Set through setMuted. When true, every parsed result, partial or final, reaches the
     * listener; when false, only final results do.
     */
    private var fromServer = false
    /**
     * May be null, in which case initEngine leaves evaluator null.
     */
    private val engineService = ServiceFactory.getService(IVoiceEngineService::class.java)

    override fun setMuted(muted: Boolean) {
        fromServer = muted
    }

    override fun setListener(listener: RecognitionListener) {
        callback = listener
    }

    override fun cancel() {
        evaluator?.cancel()
    }

    /**
     * stop() runs before destroy so a running capture is ended first. A later start() still works
     * because it builds a new engine, but no events are delivered until setListener is called
     * again.
     */
    override fun release() {
        stop()
        evaluator?.destroy()
        evaluator = null
        callback = null
    }

    /**
     * A failure to build or start the engine is reported to the listener as onStop, not onError.
     */
    override fun start() {
        try {
            initEngine()
            val engine = evaluator
            if (engine == null) {
                callback?.onStop()
                return
            }
            engine.start()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onStop()
        }
    }

    override fun stop() {
        try {
            evaluator?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The previous engine is destroyed before a new one is built, so repeated start() calls do not
     * leave an older engine alive. If no user is loaded, the uid becomes the string "null" through
     * Kotlin's nullable toString().
     */
    private fun initEngine() {
        evaluator?.destroy()
        val config = RecognitionRequestConfig(AppContext.getApplication().applicationContext)
        config.setFrom("ai-question")
        config.setOperationType(1)
        config.setRefText("audioSearch")
        config.zybRequestConfig.setUseWebSocket(true)
        config.recordConfig.sourceTpe = Constant.SourceTypeEnum.RECORDER
        config.zybRequestConfig.uid =
            UserSession.getUserInfoLiveData()?.value?.uid.toString()
        config.zybRequestConfig.cuid = AppContext.getAdid()
        val extraParams = HashMap<String, Any>()
        extraParams["data_timeout"] = 180
        // The domain comes from the A/B test value read by EngineSelector.
        extraParams["domain"] = EngineSelector.getDomainName()
        config.zybRequestConfig.extraParams = extraParams
        config.zybRequestConfig.setSendParamsOnQuery(true)
        config.zybRequestConfig.setRecognitionUrl("wss://speech.example/asr/cn/audioSearch/v2/ws/speech")
        config.runZybEvaluator = true
        config.zybRequestConfig.isSelectV2 = true
        config.setRealTimeMode(true)
        // The callback is placed on the config before createEvaluateEngine receives that config.
        config.recognitionCallback = recognitionCallback
        try {
            // With no service registered, evaluator becomes null and start() reports the end.
            evaluator = engineService?.createEvaluateEngine(config)
        } catch (e: Exception) {
            e.printStackTrace()
            evaluator = null
        }
    }

    private val recognitionCallback = object : RecognitionCallback {
        override fun onRecordStart(record: Boolean) {
            callback?.onStart()
        }

        // Raw volume is scaled against 2000, so 500 maps to 25 and 2600 is clamped to 100.
        override fun onRecordVolume(volume: Int) {
            callback?.onRecording(
                computePercent(volume, 2000)
            )
        }

        override fun onRecordStop() {
        }

        override fun onRecordData(index: Int, data: ByteArray) {
        }

        // Forwards the error, then logs a failure event (result "0") and a failed request. onError
        // below does the same.
        override fun onRecordError(error: Int, message: String) {
            callback?.onError(error, message)


            StatisticsBase.onSampledEvent(
                "GP6_081",
                100,
                "recognition_result",
                "0",
                "type",
                "2"
            )
            RequestLogReporter.logRequest(
                false,
                "https://speech.example/asr/cn/audioSearch/v2/ws/speech",
                error,
                message
            )
        }

        override fun onError(error: Int, message: String) {
            callback?.onError(error, message)

            StatisticsBase.onSampledEvent(
                "GP6_081",
                100,
                "recognition_result",
                "0",
                "type",
                "2"
            )
            RequestLogReporter.logRequest(
                false,
                "https://speech.example/asr/cn/audioSearch/v2/ws/speech",
                error,
                message
            )
        }

        override fun onEnd() {
            callback?.onStop()
        }

        override fun onResult(resp: EvaluateResponse) {
        }

        // isFinal and audioUrl are read from ResultParser right after this message is parsed, so
        // they describe the same message as text.
        override fun onResultV2(result: String) {
            val text = ResultParser.parsePartialJson(result, 0, "mYID")
            if (fromServer) {
                callback?.onResult(
                    ResultParser.isFinal,
                    text,
                    ResultParser.audioUrl,
                    "mp3"
                )
            } else {
                if (ResultParser.isFinal) {
                    callback?.onResult(
                        ResultParser.isFinal,
                        text,
                        ResultParser.audioUrl,
                        "mp3"
                    )
                }
            }


            // Success statistics and the request log are recorded only once a final result
            // arrives, whatever the value of fromServer.
            if (ResultParser.isFinal) {
                StatisticsBase.onSampledEvent(
                    "GP6_081",
                    100,
                    "recognition_result",
                    "1",
                    "type",
                    "2"
                )
                RequestLogReporter.logRequest(
                    true,
                    "https://speech.example/asr/cn/audioSearch/v2/ws/speech",
                    0,
                    ""
                )
            }
        }

        override fun onReady() {
        }

        override fun onReconnect() {
        }
    }

    /**
     * Integer division truncates, so 1999 out of 2000 gives 99. The result is clamped to the range
     * 0 to 100.
     */
    private fun computePercent(volume: Int, maxVolume: Int): Int {
        val progress = (volume * 100 / maxVolume)
        return when {
            progress > 100 -> 100
            progress < 0 -> 0
            else -> progress
        }
    }

}
