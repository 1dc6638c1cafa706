/*
 * Records a comma-joined trail of step identifiers in a StringBuffer and cuts off older entries
 * once maxLogLength is exceeded. toString puts the key=value global entries first, then the _|_
 * separator, then the steps, for example a=1_|_s1,s2. clear empties only the steps and keeps the
 * global data.
 */
package com.dradenor.infra.step

/**
 * 用于统计流程签到
 */
class StepRecorder {

    private val mStringBuffer = StringBuffer()

    private val typeSplitter = "_|_"
    private val identifierSplitter = ','
    private val keyValueSplitter = "="
    private val deleteLock = Any()

    /**
     * 最大长度，默认10000
     * 当小于等于0的时候，不进行超长检测
     */
    var maxLogLength = 10000
    /**
     * 是否打印日志，默认关闭
     */
    var enableLog: Boolean = false

    private val globalData = mutableMapOf<String, String>()

    private fun globalInfo(): String {
        return globalData.entries.joinToString(identifierSplitter.toString()) {
            "${it.key}${keyValueSplitter}${it.value}"
        }
    }

    /**
     * Searches only from the middle to the end, so trimming keeps roughly the newer half.
     */
    private inline fun CharSequence.indexOfFirstAfterCenter(predicate: (Char) -> Boolean): Int {
        for (index in this.length / 2 until this.length) {
            if (predicate(this[index])) return index
        }
        return -1
    }

    /**
     * The length is checked once without the lock and again inside it, so only one thread trims.
     * Example: "s1,s2,s3,s4" (11 chars) with a limit of 10 starts at index 5, finds a comma there
     * and deletes indices 0 to 5, leaving "s3,s4".
     */
    private fun checkLength() {
        if (maxLogLength <= 0 || mStringBuffer.length <= maxLogLength) {
            return
        }
        synchronized(deleteLock) {
            if (maxLogLength <= 0 || mStringBuffer.length <= maxLogLength) {
                return
            }
            val index = mStringBuffer.indexOfFirstAfterCenter { it == identifierSplitter }
            // If no comma lies in the second half, nothing is deleted and the buffer stays over
            // the limit.
            if (index > 0) {
                mStringBuffer.delete(0, index + 1)
            }
        }
    }

    /**
     * 增加一个流程标识
     * @param alias 标识的别名
     */
    @JvmOverloads
    fun step(identifier: String, alias: String = "") {
        // No separator is added before the first step.
        if (mStringBuffer.isNotEmpty()) {
            mStringBuffer.append(identifierSplitter)
        }
        mStringBuffer.append(identifier)
        checkLength()
        logStep(identifier, alias)
    }

    /**
     * 清空上次记录
     */
    fun clear() {
        mStringBuffer.setLength(0)
    }

    /**
     * 添加全局信息
     */
    fun putGlobalInfo(key: String, value: String) {
        globalData.put(key, value)
    }

    override fun toString(): String {
        return "${globalInfo()}$typeSplitter$mStringBuffer"
    }

    /**
     * 步骤日志回调，当前为空实现
     */
    fun logStep(key: String, alias: String) {
    }
}
