/*
 * Decides, for each code position of the AdType.FLOW ad type, whether a request passes or is
 * dropped, using how often recent responses came back unfilled. Response results feed a small
 * per-position state machine (nf, cw, wr, wf) kept in coolStates under one read-write lock, and
 * shouldFilter turns that state into a pass percentage. All state belongs to one day string and is
 * cleared when the day changes or the feature is switched off. Saved state is restored on the
 * first active call, and each change signals a conflated channel whose consumer on the IO scope
 * writes a snapshot. Nothing is counted or filtered until updateConfig has set enable == 1 with a
 * rule.
 */
package com.homework.alrato.util

import ad.config.AdType
import com.homework.alrato.model.AdStrategyModel
import com.homework.alrato.model.SmartDropResult
import com.homework.alrato.model.local.CoolState
import com.homework.alrato.model.local.SmartDropData
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Clock, storage, randomness, coroutine scope and logging all come in as lambdas. Log messages are
 * passed as lambdas, so they are built only when the logger invokes them. randomValue is read as a
 * percentage: with a pass probability of 70, values below 70 pass.
 */
internal class SmartDropController(
    private val dayProvider: () -> String,
    private val readData: () -> SmartDropData?,
    private val writeData: (SmartDropData) -> Unit,
    private val randomValue: () -> Int,
    private val ioScope: () -> CoroutineScope,
    private val log: (() -> String) -> Unit,
    private val warn: (() -> String) -> Unit
) {
    /**
     * emptyThres is the number of consecutive unfilled responses that starts cooling. observeCnt
     * is the number of responses per cooling window, and recoverCnt is the number of fills within
     * a window that resets the position. decStep is the percentage taken off the pass rate per
     * closed window, and minRate is the floor for that rate.
     */
    internal data class Rule(
        val emptyThres: Int,
        val observeCnt: Int,
        val recoverCnt: Int,
        val minRate: Int,
        val decStep: Int
    )

    /**
     * Guards every mutable field below. The custom write helper gives up this thread's read holds
     * first, because the lock cannot upgrade read to write.
     */
    private val stateLock = ReentrantReadWriteLock()
    /**
     * Keyed by codePosId. A missing key behaves like a default CoolState.
     */
    private val coolStates = HashMap<String, CoolState>()
    private var enabled = false
    private var rule: Rule? = null
    private var currentDay = ""
    /**
     * Set once the feature is switched off and never reset here. It stops loadSavedState from
     * restoring the stored snapshot afterwards.
     */
    private var discarded = false
    /**
     * Stays false until loadSavedState has run. Before that, updateConfig neither compares days
     * nor saves, unless it is disabling.
     */
    private var loaded = false
    /**
     * Lazy: the first trySend creates the channel and launches its consumer.
     */
    private val saveChannel by lazy { createSaveQueue() }
    /**
     * Lazy, so storage is read at most once. loadSavedState touches it outside the write lock.
     */
    private val savedData by lazy { readSavedData() }

    /**
     * Only enable == 1 turns the feature on. A rule is built whenever dynamic config exists, even
     * if it is disabled.
     */
    fun updateConfig(strategy: AdStrategyModel?) {
        val dynamic = strategy?.config?.dynamicCoolConfig
        val newEnabled = dynamic?.enable == 1
        val newRule = dynamic?.let {
            Rule(it.emptyThres, it.observeCnt, it.recoverCnt, it.minRate, it.decStep)
        }
        stateLock.write {
            log { configChangeMessage(enabled, newEnabled, rule, newRule, loaded) }
            val disabling = enabled && !newEnabled
            val today = currentDayString()
            // Before loading, currentDay is still its initial value, so the day is not compared.
            val dayChanged = loaded && currentDay != today
            val needClear = disabling || dayChanged
            if (disabling) discarded = true
            if (needClear) {
                log { clearMessage(reason = if (disabling) "应用开关关闭" else "跨天", count = coolStates.size) }
                coolStates.clear()
            }
            enabled = newEnabled
            rule = newRule
            log { configStateMessage(enabled, rule, coolStates.size) }
            // Disabling before the first load still saves: it writes an empty snapshot for today
            // over whatever was stored.
            if (loaded || disabling) {
                currentDay = today
                saveChannel.trySend(Unit)
            }
        }
    }

    /**
     * Returns 0 to pass and 1 to filter. enabled is checked again under the write lock because
     * config may change between isActiveFor and acquiring it. Example: emptyThres 3, nf 3, cw 2,
     * decStep 20, minRate 30 gives max(30, 100 − 40) = 60, so random 59 passes and 60 is filtered.
     * With cw 4, 100 − 80 = 20 is raised to 30.
     */
    fun shouldFilter(adType: Int?, codePosId: String?): Int {
        if (codePosId.isNullOrEmpty() || !isActiveFor(adType)) {
            log { skipWithoutSampling(codePosId, adType) }
            return 0
        }
        stateLock.write {
            if (!enabled) {
                log { skipCoolDown(codePosId) }
                return 0
            }
            val activeRule = rule ?: return 0
            syncDay()
            // A default state is only read here, never stored, so filtering alone creates no
            // entries.
            val state = coolStates[codePosId] ?: CoolState()
            // Pass rate drops by decStep per cooling window, never below minRate.
            val passProbability = if (state.nf < activeRule.emptyThres) {
                100L
            } else {
                // Long arithmetic keeps decStep × cw from overflowing Int.
                maxOf(activeRule.minRate.toLong(), 100L - activeRule.decStep.toLong() * state.cw)
            }
            val random = randomValue()
            val filterStrategy = if (random < passProbability) 0 else 1
            log {
                filterDecision(
                    codePosId = codePosId,
                    passProbability = passProbability,
                    strategy = filterStrategy,
                    random = random,
                    day = currentDay,
                    state = state,
                    rule = activeRule
                )
            }
            return filterStrategy
        }
    }

    /**
     * Applies one response and queues a save after each one.
     */
    fun onSingleResult(adType: Int?, codePosId: String?, filled: Boolean) {
        if (codePosId.isNullOrEmpty() || !isActiveFor(adType)) {
            log { ignoreSingle(codePosId, adType, filled) }
            return
        }
        stateLock.write {
            if (!enabled) {
                log { ignoreResponseCooling() }
                return@write
            }
            val activeRule = rule ?: return@write
            syncDay()
            applyResult(codePosId, filled, activeRule)
            saveChannel.trySend(Unit)
        }
    }

    /**
     * Applies a map of results in one lock hold and saves at most once.
     */
    fun onBatchResults(
        adType: Int?,
        finalInfoCodeMap: Map<String, SmartDropResult?>?
    ) {
        if (finalInfoCodeMap.isNullOrEmpty() || !isActiveFor(adType)) {
            log { ignoreBatch(adType, finalInfoCodeMap) }
            return
        }
        stateLock.write {
            if (!enabled) {
                log { ignoreBatchResponseCooling() }
                return@write
            }
            val activeRule = rule ?: return@write
            syncDay()
            var changed = false
            finalInfoCodeMap.forEach { (codePosId, entry) ->
                log { resultInput(codePosId, entry) }
                // Code 0 counts as filled and −1 as unfilled. Any other code, a null entry (whose
                // code reads as null) and an empty key are all skipped.
                if (codePosId.isEmpty() || (entry?.code != 0 && entry?.code != -1)) {
                    log { ignoreEntry(codePosId, coolStates[codePosId]) }
                } else {
                    changed = true
                    applyResult(codePosId, entry?.code == 0, activeRule)
                }
            }
            if (changed) saveChannel.trySend(Unit)
        }
    }

    /**
     * Has side effects: the first active call loads the saved state, and each active call syncs
     * the day. Both happen without holding any lock, before the callers take the write lock.
     */
    internal fun isActiveFor(adType: Int?): Boolean {
        if (adType != AdType.FLOW.adType) {
            log { skipNonInfoFlow(adType) }
            return false
        }
        val active = stateLock.read {
            if (!enabled || rule == null) {
                log { skipDisabled(enabled, rule) }
                false
            } else {
                true
            }
        }
        if (!active) return false
        loadSavedState()
        syncDay()
        return true
    }

    /**
     * The caller must hold the write lock.
     */
    private fun applyResult(codePosId: String, filled: Boolean, activeRule: Rule) {
        val oldState = coolStates[codePosId] ?: CoolState()
        val newState = nextState(oldState, filled, activeRule)
        coolStates[codePosId] = newState
        log {
            countMessage(
                codePosId = codePosId,
                day = currentDay,
                oldState = oldState,
                state = newState,
                filled = filled,
                activeRule = activeRule,
                nextWr = increment(oldState.wr)
            )
        }
    }

    /**
     * Below emptyThres, a fill resets to a default state and a miss only increments nf. At or
     * above it, every response counts in the window (wr) and fills count in wf. Recovery is
     * checked before the window closes. Example with emptyThres 3, observeCnt 5, recoverCnt 2, and
     * state nf 3, wr 4, wf 1: a fill makes wf 2 and resets the state. A miss makes wr 5 and
     * returns a new state built from nf 4 and cw + 1, with every other field at its CoolState
     * default.
     */
    private fun nextState(oldState: CoolState, filled: Boolean, activeRule: Rule): CoolState {
        if (oldState.nf < activeRule.emptyThres) {
            return if (filled) CoolState() else CoolState(increment(oldState.nf))
        }
        val noFillCount = if (filled) oldState.nf else increment(oldState.nf)
        val wr = increment(oldState.wr)
        val wf = if (filled) increment(oldState.wf) else oldState.wf
        if (wf >= activeRule.recoverCnt) {
            return CoolState()
        }
        if (wr >= activeRule.observeCnt) {
            return CoolState(noFillCount, increment(oldState.cw))
        }
        return oldState.copy(nf = noFillCount, wr = wr, wf = wf)
    }

    /**
     * Saturates at Int.MAX_VALUE instead of wrapping to negative, so counts stay valid for
     * isValidState.
     */
    private fun increment(value: Int): Int {
        return if (value == Int.MAX_VALUE) value else value + 1
    }

    /**
     * Cheap read-lock check first, then a re-check under the write lock, because another thread
     * may already have rolled the day over. It is also called while the write lock is held, which
     * the reentrant lock permits.
     */
    private fun syncDay() {
        if (stateLock.read { currentDay == currentDayString() }) return
        stateLock.write {
            val latestDay = currentDayString()
            if (currentDay != latestDay) {
                log { clearOnDayChange(currentDay, latestDay, coolStates.size) }
                coolStates.clear()
                currentDay = latestDay
                saveChannel.trySend(Unit)
            }
        }
    }

    /**
     * savedData is evaluated before the write lock so storage is not read while the lock is held.
     * The loaded re-check stops a second thread from restoring twice. Only an undiscarded snapshot
     * whose bizDate equals today is restored, and invalid or empty-keyed entries are dropped. The
     * save that follows rewrites storage with what was kept.
     */
    private fun loadSavedState() {
        if (stateLock.read { loaded }) return
        val saved = savedData
        stateLock.write {
            if (loaded) return@write
            currentDay = currentDayString()
            val matching = !discarded && saved?.bizDate == currentDay
            if (matching) {
                saved?.coolStateMap?.forEach { (codePosId, oldState) ->
                    if (codePosId.isNotEmpty() && oldState != null && isValidState(oldState)) {
                        coolStates[codePosId] = oldState
                        log { restoreEntry(codePosId, oldState) }
                    } else {
                        log { dropRestoreEntry(codePosId, oldState) }
                    }
                }
            }
            log {
                logRestoreFromSp(
                    savedDay = saved?.bizDate,
                    today = currentDay,
                    discard = discarded,
                    matching = matching,
                    savedCount = saved?.coolStateMap?.size ?: 0,
                    restoredCount = coolStates.size
                )
            }
            loaded = true
            saveChannel.trySend(Unit)
        }
    }

    private fun currentDayString(): String {
        return dayProvider()
    }

    /**
     * Runs on the IO coroutine. The snapshot is copied under the read lock and written outside it.
     * Default states are left out, so reset positions disappear from storage. A write failure is
     * only logged.
     */
    private fun saveStates() {
        val data = stateLock.read {
            SmartDropData().apply {
                bizDate = currentDay
                coolStateMap = coolStates.entries
                    .filterNot { it.value.isEmptyState() }
                    .associate { it.key to it.value }
            }
        }
        try {
            data.coolStateMap?.forEach { (codePosId, coolState) -> log { logSnapshotEntry(data, codePosId, coolState) } }
            writeData(data)
            log { logSaveSubmitted(data) }
        } catch (e: Exception) {
            warn { saveFailedMessage(e) }
        }
    }

    private fun readSavedData(): SmartDropData? {
        return try {
            readData()
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation is not swallowed as a read failure.
            if (e is CancellationException) throw e
            warn { readFailedMessage(e) }
            null
        }
    }

    // Conflated queue: bursts of changes collapse into a single save.
    private fun createSaveQueue(): Channel<Unit> {
        // At most one signal waits in the channel. Sends made during a save produce one more save,
        // which then reads the latest state. trySend never suspends, and this class never closes
        // the channel.
        return Channel<Unit>(Channel.CONFLATED).also { channel ->
            ioScope().launch {
                channel.consumeEach {
                    saveStates()
                }
            }
        }
    }

    /**
     * Accepts only non-negative counters where wf never exceeds wr, which are the shapes nextState
     * can produce.
     */
    private fun isValidState(coolState: CoolState): Boolean {
        return coolState.nf >= 0 &&
            coolState.cw >= 0 &&
            coolState.wr >= 0 &&
            coolState.wf >= 0 &&
            coolState.wf <= coolState.wr
    }

    private inline fun <T> ReentrantReadWriteLock.read(block: () -> T): T {
        val lock = readLock()
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    // Releases any read holds of this thread before taking the write lock, then restores them.
    private inline fun <T> ReentrantReadWriteLock.write(block: () -> T): T {
        // When the write lock is already held, re-entry needs no release, so readCount is 0. State
        // seen under a released read hold may have changed by the time block runs.
        val readCount = if (writeHoldCount == 0) readHoldCount else 0
        repeat(readCount) { readLock().unlock() }
        val lock = writeLock()
        lock.lock()
        try {
            return block()
        } finally {
            // Read holds are taken back before the write lock is released, which is a permitted
            // downgrade, so the caller's read hold stays balanced.
            repeat(readCount) { readLock().lock() }
            lock.unlock()
        }
    }

    /**
     * Builds the log text, in Chinese, for each decision and transition.
     */
    companion object {
        private fun skipWithoutSampling(codePosId: String?, adType: Int?): String {
            return "SmartDrop 过滤跳过 codePosId=$codePosId, adType=$adType, 放行概率=100%, 过滤概率=0%, 本次=直接放行（未抽样）, filterStrategy=0"
        }

        private fun skipCoolDown(codePosId: String?): String {
            return "SmartDrop 过滤跳过 codePosId=$codePosId, reason=等待锁期间关闭, 放行概率=100%, 过滤概率=0%, 本次=直接放行（未抽样）, filterStrategy=0"
        }

        private fun filterDecision(
            codePosId: String?,
            passProbability: Long,
            strategy: Int,
            random: Int,
            day: String,
            state: CoolState,
            rule: Rule
        ): String {
            return "SmartDrop 过滤 codePosId=$codePosId, 放行概率=$passProbability%, 过滤概率=${100L - passProbability}%, 本次=${if (strategy == 0) "放行" else "过滤"}, filterStrategy=$strategy, random=$random, day=$day, state=$state, rule=$rule"
        }

        private fun skipNonInfoFlow(adType: Int?): String {
            return "SmartDrop 跳过 reason=非信息流, adType=$adType"
        }

        private fun skipDisabled(enabled: Boolean, rule: Rule?): String {
            return "SmartDrop 跳过 reason=开关关闭或配置缺失, enable=$enabled, rule=$rule"
        }

        private fun ignoreSingle(codePosId: String?, adType: Int?, filled: Boolean): String {
            return "SmartDrop 单条忽略 codePosId=$codePosId, adType=$adType, filled=$filled"
        }

        private fun ignoreResponseCooling(): String {
            return "SmartDrop 响应忽略 reason=等待锁期间关闭"
        }

        private fun ignoreBatch(adType: Int?, map: Map<String, SmartDropResult?>?): String {
            return "SmartDrop 批量忽略 adType=$adType, count=${map?.size ?: 0}, mapNull=${map == null}"
        }

        private fun ignoreBatchResponseCooling(): String {
            return "SmartDrop 响应忽略 reason=等待锁期间关闭"
        }

        private fun resultInput(codePosId: String?, result: SmartDropResult?): String {
            return "SmartDrop 结果输入 codePosId=$codePosId, code=${result?.code}, entryNull=${result == null}"
        }

        private fun ignoreEntry(codePosId: String?, state: CoolState?): String {
            return "SmartDrop 条目忽略 codePosId=$codePosId, reason=空代码位或未知code, state=${state.toString()}"
        }

        private fun clearOnDayChange(oldDay: String, newDay: String, count: Int): String {
            return "SmartDrop 跨天清空 oldDay=${oldDay}, newDay=${newDay}, count=${count}"
        }

        private fun restoreEntry(codePosId: String, state: CoolState?): String {
            return "SmartDrop SP恢复 codePosId=$codePosId, state=$state"
        }

        private fun dropRestoreEntry(codePosId: String?, state: CoolState?): String {
            return "SmartDrop SP条目丢弃 codePosId=$codePosId, state=$state, reason=空代码位或无效计数"
        }

        private fun logRestoreFromSp(
            savedDay: String?,
            today: String,
            discard: Boolean,
            matching: Boolean,
            savedCount: Int,
            restoredCount: Int
        ): String {
            return "SmartDrop SP读取 savedDay=$savedDay, today=$today, discard=$discard, matching=$matching, savedCount=$savedCount, restoredCount=$restoredCount"
        }

        private fun logSnapshotEntry(data: SmartDropData, codePosId: String, state: CoolState?): String {
            return "SmartDrop SP快照 day=${data.bizDate}, codePosId=$codePosId, state=$state"
        }

        private fun logSaveSubmitted(data: SmartDropData): String {
            return "SmartDrop SP保存提交 day=${data.bizDate}, count=${data.coolStateMap?.size ?: 0}, 注意=apply已提交并非磁盘完成"
        }

        private fun saveFailedMessage(e: Exception): String {
            return "SmartDrop 保存失败: ${e.message}"
        }

        private fun readFailedMessage(e: Exception): String {
            return "SmartDrop 读取失败: ${e.message}"
        }

        private fun configChangeMessage(
            oldEnable: Boolean,
            newEnable: Boolean,
            oldRule: Rule?,
            newRule: Rule?,
            loaded: Boolean
        ): String {
            return "SmartDrop 配置变更 oldEnable=$oldEnable, newEnable=$newEnable, oldRule=$oldRule, newRule=$newRule, loaded=$loaded"
        }

        private fun clearMessage(reason: String, count: Int): String {
            return "SmartDrop 清空 reason=$reason, count=$count"
        }

        /**
         * A null state is not empty, because null never equals CoolState().
         */
        private fun CoolState?.isEmptyState(): Boolean {
            return this == CoolState()
        }

        private fun configStateMessage(enabled: Boolean, rule: Rule?, count: Int): String {
            return "SmartDrop 配置 enable=$enabled, rule=$rule, 保留=$count"
        }

        private fun countMessage(
            codePosId: String?,
            day: String,
            oldState: CoolState,
            state: CoolState,
            filled: Boolean,
            activeRule: Rule,
            nextWr: Int
        ): String {
            // Mirrors the branch order of nextState: the below-threshold cases come first, then
            // recovery (the result equals a default state), then window closing judged from the
            // old wr + 1.
            val transition = when {
                oldState.nf < activeRule.emptyThres ->
                    if (filled) "正常填充清零" else if (state.nf >= activeRule.emptyThres) "进入冷却" else "正常未填充累加"
                state == CoolState() -> "填充达标恢复"
                nextWr >= activeRule.observeCnt -> "窗口失败降频"
                else -> "窗口内累加"
            }
            return "SmartDrop 计数 codePosId=$codePosId, day=$day, filled=$filled, transition=$transition, rule=$activeRule, before=$oldState, after=$state"
        }
    }
}
