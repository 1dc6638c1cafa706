/*
 * Decides when a streaming speech transcript forms a finished sentence and reports it through
 * ResultListener. Each partial transcript goes to addText, which records the gaps between calls in
 * a five-slot window. addText then arms one of two tasks on a main-looper Handler. End punctuation
 * schedules finish with the latest text after an adaptive delay. A changed transcript without
 * punctuation arms a 1500 ms timeout that reports an empty string instead. Every new call cancels
 * the pending task, so only the most recent one can fire.
 */
package app.voice

import android.os.Handler
import android.os.Looper
import app.util.logDebug
import com.baidu.homework.common.statistics.StatisticsBase

class SentenceSplitter(private val listener: ResultListener) {
	
	interface ResultListener {
		fun onResult(text: String)
	}
	
	private var sentence: String? = null
	private val handler: Handler by lazy { createHandler() }
	private val timeoutMs: Long = 1500L
	
	/**
	 * Starts at 0 and is set to null by reset, and either value stops the next addText from
	 * recording an interval, so the window only holds gaps between consecutive calls.
	 */
	private var lastTimeMs: Long? = 0
	private val windowSize: Int = 5
	
	// 存储时间间隔
	private val intervals = ArrayDeque<Long>(windowSize)
	
	private val results = mutableMapOf<String, Any>()
	
	// SDK级超时任务（长时间无SDK回调）
	private val sdkTimeoutTask: Runnable by lazy { createSdkTimeoutTask(this) }
	private val finishTask: Runnable by lazy { createFinishTask(this) }

	/**
	 * Matches full-width period, exclamation, question mark and semicolon, curly and straight
	 * quotes, and whitespace; since isSentenceEnd trims first, only inner whitespace counts.
	 */
	val punctuationPattern = Regex("[\\u3002\\uff01\\uff1f\\uff1b\\u201c\\u0027\\u201d\\u0022\\s]")
	
	fun addText(text: String) {
		logDebug("mydata addText = $text")
		if ((lastTimeMs ?: 0L) > 0L) {
			val currentTime = System.currentTimeMillis()
			val interval = currentTime - (lastTimeMs ?: 0)
			if (intervals.size == windowSize) {
				intervals.removeFirst()
			}
			intervals.add(interval)
		}
		lastTimeMs = System.currentTimeMillis()
		if (isSentenceEnd(text)) {
			logDebug("mydata 切句成功 $text")
			// Clears both the timeout and any earlier finish task, as they share this handler.
			handler.removeCallbacksAndMessages(null)
			// An empty window averages to NaN, which toInt turns into 0, so with max also 0 the
			// delay falls to the 800 ms floor.
			val average = intervals.average().toInt()
			val max = intervals.maxOrNull() ?: 0L
			val min = intervals.minOrNull() ?: 0L
			val temp = (average + max) / 2
			// Example: gaps 200, 300, 700 give average 400, max 700, temp 550, raised to 800; gaps
			// 1000 and 1400 give 1200, 1400, 1300.
			val result = temp.coerceAtLeast(800L)
			logDebug("mydata average = $average,max=$max,min=$min,temp=$temp")
			results.clear()
			results["average"] = average
			results["max"] = max
			results["min"] = min
			results["temp"] = temp
			results["result"] = result
			handler.postDelayed(finishTask, result)
		} else if (text != sentence) {
			logDebug("mydata 开始超时 = $text")
			handler.removeCallbacksAndMessages(null)
			handler.postDelayed(sdkTimeoutTask, timeoutMs)
		}
		sentence = text
	}
	
	private fun isSentenceEnd(s: String): Boolean {
		// 仅依赖标点或空白判断，无需额外状态
		s.trim().let {
			return punctuationPattern.containsMatchIn(it)
		}
	}
	
	fun reset() {
		handler.removeCallbacksAndMessages(null)
		sentence = null
		lastTimeMs = null
	}
	
	private companion object {
		private fun createHandler() = Handler(Looper.getMainLooper())
		
		private fun createSdkTimeoutTask(splitter: SentenceSplitter) = Runnable { onSdkTimeout(splitter) }
		
		private fun onSdkTimeout(splitter: SentenceSplitter) {
			splitter.logDebug("mydata SDK超时拦截 ${splitter.sentence}")
			// The empty string marks a timeout; VoiceChatManager treats empty pending text as
			// absent.
			splitter.listener.onResult("")
			StatisticsBase.logEvent("IAS_009", 100)
		}
		
		private fun createFinishTask(splitter: SentenceSplitter) = Runnable { finish(splitter) }
		
		private fun finish(splitter: SentenceSplitter) {
			splitter.logDebug("mydata 切句buffer ${splitter.sentence}")
			splitter.handler.removeCallbacksAndMessages(null)
			splitter.listener.onResult(splitter.sentence!!)
			StatisticsBase.onSampledEvent(
				"IAS_008",
				100,
				"average", "${splitter.results["average"]}",
				"max", "${splitter.results["max"]}",
				"min", "${splitter.results["min"]}",
				"temp", "${splitter.results["temp"]}",
				"result", "${splitter.results["result"]}",
				"text", "${splitter.sentence}",
				"len", (splitter.sentence?.length ?: 0).toString()
			)
		}
	}
}
