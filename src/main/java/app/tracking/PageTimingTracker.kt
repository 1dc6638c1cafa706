/*
 * Records page actions during startup and sends one sampled statistics event with the elapsed time
 * and the earlier actions. setProcessName sets the start time and decides whether this is the main
 * process, so it must run before recordPageAction does anything. markResume stores the moment used
 * for resumeCostTime. A type 0 call starts a fresh node list, and other calls within six seconds
 * append to it. The first type 2 call sends the event.
 */
package app.tracking

import android.os.SystemClock
import com.baidu.homework.common.statistics.StatisticsBase
import org.json.JSONArray
import org.json.JSONObject

object PageTimingTracker {
    private var resumeStartTime: Long = 0;
    private var resumeTime: Long = 0
    private var isMainProcess = false;
    private var processName: String = ""
    private var beforeNodes: JSONArray? = null;
    private var enabled: Boolean = false;
    private var debug: Boolean = false
    private var resumeReported = false;

    fun markResume() {
        resumeTime = SystemClock.elapsedRealtime()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setDebug(enabled: Boolean) {
        this.debug = enabled
    }

    fun setProcessName(processName: String) {
        this.processName = processName
        this.isMainProcess = this.processName == "com.bridania.atp"
        resumeStartTime = SystemClock.elapsedRealtime()
    }

    fun recordPageAction(page: String, action: String, type: Int = 1) {
        if (enabled && isMainProcess) {
            val currentTime = SystemClock.elapsedRealtime()
            // If setProcessName never ran, resumeStartTime is 0, so costTime is the time since
            // boot.
            val costTime = currentTime - resumeStartTime
            if (type == 0) {
                beforeNodes = JSONArray()
            }
            // 只统计6秒内的节点
            if (costTime < 1000 * 6) {
                // resumeReported never resets, so at most one report is made per process.
                if (type == 2 && !resumeReported) {
                    resumeReported = true
                    // Example: start 1000 and resume 1800 give 800. If markResume never ran,
                    // resumeTime is 0 and the value is negative.
                    val resumeCostTime = resumeTime - resumeStartTime
                    if (debug) {
                        StatisticsBase.onSampledEvent(
                            "GP6_146", 100,
                            "page", page,
                            "action", action,
                            "costTime", costTime.toString(),
                            "currentTime", currentTime.toString(),
                            "beforeNode", beforeNodes?.toString(),
                            "resumeCostTime", resumeCostTime.toString()
                        )
                    } else if (costTime < 1000 * 5) {
                        // Outside debug mode, a type 2 call between five and six seconds still
                        // sets resumeReported, so no event is sent.
                        StatisticsBase.onSampledEvent(
                            "GP6_147", 100,
                            "page", page,
                            "action", action,
                            "costTime", costTime.toString(),
                            "currentTime", currentTime.toString(),
                            "beforeNode", beforeNodes?.toString(),
                            "resumeCostTime", resumeCostTime.toString()
                        )
                    }
                } else {
                    val node = JSONObject()
                    node.put("page", page)
                    node.put("action", action)
                    node.put("costTime", costTime.toString())
                    // If no type 0 call came first, beforeNodes is null and the node is dropped.
                    beforeNodes?.put(node)
                }
            }
        }
    }
}
