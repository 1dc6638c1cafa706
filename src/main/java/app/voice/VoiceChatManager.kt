/*
 * Runs one voice-chat recording session on a SpeechEvaluator and forwards outcomes to Flutter via
 * FlutterMethodSender. Partial transcripts go through SentenceSplitter. When it reports a
 * sentence, the text is held in pendingText and recording stops. A final recognizer result is then
 * sent with that text if present, otherwise with the recognizer's own. A 60-second task stops a
 * session that runs that long.
 */
package app.voice

import android.os.Handler
import android.os.Looper
import app.flutter.FlutterMethodSender
import app.speech.RecognitionListener
import app.speech.SpeechEvaluator

object VoiceChatManager : RecognitionListener, SentenceSplitter.ResultListener {
	private val recognizer: SpeechEvaluator by lazy { createRecognizer() }
	private val sentenceCutter: SentenceSplitter by lazy { createSentenceCutter() }
	private val mainHandler by lazy { createMainHandler() }
	private val timeoutMs = 60_000L
	private val stopTask by lazy { createStopTask() }
	private var pendingText: String? = null
	private var timedOut = false
	
	private const val TAG = "VoiceChat"
	private val ignoredErrorCodes = arrayOf(17, 10017, 18, 10018)
	private var recording = false
	
	private fun isReportable(code: Int): Boolean {
		return code !in ignoredErrorCodes
	}
	
	private fun createRecognizer() = SpeechEvaluator()
	
	private fun createSentenceCutter() = SentenceSplitter(this)
	
	private fun createMainHandler() = Handler(Looper.getMainLooper())
	
	private fun createStopTask() = Runnable { onTimeout() }
	
	fun start2() {
		// The recording flag makes repeat calls no-ops until stop2 clears it; the splitter and
		// pending text are reset before each new session.
		if (recording) return
		recognizer.setMuted(true)
		recognizer.setListener(this)
		sentenceCutter.reset()
		pendingText = null
		recognizer.start()
		mainHandler.postDelayed(stopTask, timeoutMs)
		recording = true
	}
	
	fun stop2() {
		mainHandler.removeCallbacks(stopTask)
		recognizer.stop()
		recording = false
	}
	
	private fun onTimeout() {
		timedOut = true
		stop2()
	}
	
	override fun onError(code: Int, msg: String?) {
		// Only positive codes outside ignoredErrorCodes reach Flutter, sent with empty text and
		// paths.
		if (code > 0 && isReportable(code)) {
			FlutterMethodSender.sendReceiveChat("", "", "", code)
		}
	}
	
	override fun onRecording(code: Int) {
	}
	
	override fun onResult(
		isFinal: Boolean,
		text: String?,
		micPath: String?,
		smallMixPath: String?
	) {
		// Empty text is dropped; null is skipped only for partials and is passed on when final.
		if (text?.isEmpty() == true) {
			return
		}
		//如果不是终态，由SentenceSplitter切句，切完是终态后走下面发flutter消息
		if (!isFinal) {
			if (text != null) {
				sentenceCutter.addText(text)
			}
		} else {
			// An empty string from the splitter's timeout counts as no pending text, so the
			// recognizer's final text is sent instead.
			var test = if (pendingText?.isNotEmpty() == true) pendingText else text
			FlutterMethodSender.sendReceiveChat(test, micPath, smallMixPath, 0)
			pendingText = null
			timedOut = false
		}
	}
	
	override fun onStart() {
	}
	
	override fun onStop() {
	}
	
	// 实现ResultListener接口
	override fun onResult(text: String) {
		// The text waits here for the final onResult while stop2 ends recording.
		pendingText = text
		stop2()
	}
}
