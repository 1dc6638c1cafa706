/*
 * Holds shared timestamps for the stages of a search flow as mutable globals that any caller may
 * set. toString packs the four values into one JSON object, and a stage that was never set reads
 * as 0.
 */
package app.search

import org.json.JSONObject

/**
 * 记录各阶段关键时间点的状态。
 *
 * 该类维护裁剪完成、加载URL、OCR结果到达以及题目数据加载等时间戳，
 * 并提供序列化输出功能。
 */
object PerfTimings {

    /** 裁剪完成时的时间戳 */
    var cropFinishTime = 0L

    /** 加载 URL 的时间戳 */
    var loadUrlTime = 0L

    /** OCR 结果到达的时间戳 */
    var ocrResultArriveTime = 0L

    /** 题目数据加载完成的时间戳 */
    var loadQuestionDataTime = 0L

    /**
     * 将各阶段时间戳序列化为 JSON 字符串。
     */
    override fun toString(): String {
        // Each key is the field name without its Time suffix, so cropFinishTime is stored under
        // cropFinish.
        val json = JSONObject()
        json.put("cropFinish", cropFinishTime)
        json.put("loadUrl", loadUrlTime)
        json.put("ocrResultArrive", ocrResultArriveTime)
        json.put("loadQuestionData", loadQuestionDataTime)
        return json.toString()
    }
}
