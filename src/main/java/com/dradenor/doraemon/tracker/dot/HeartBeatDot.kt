/*
 * Measures foreground time per calendar day in the main process and reports each time another full
 * 30 s has built up, up to 40 reports (20 min) a day. ApplicationStatus foreground and background
 * callbacks start and stop a timer that reschedules itself on the given executor. Each tick and
 * each switch to background adds the elapsed ticker time since lastForegroundTime to
 * totalDurationMs. Day changes are judged from wall-clock time (curSysTime), while durations use
 * the elapsed ticker.
 */
package com.dradenor.doraemon.tracker.dot

import android.app.Application
import app.net.config.AppContextHolder
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.ProcessUtils
import com.dradenor.base.ApplicationStatus
import com.dradenor.nlog.core.NLog
import executor.TaskExecutor
import executor.ExecutorFactory

/**
 * 应用在线心跳统计
 * 按天纬度，记录每天有效使用应用的时间。
 * 规则为：每30s有效使用时间。可以去除应用后台的时间。
 * 每天统计上限为20min
 */
class HeartBeatDot(
    private val reporter: HeartBeatDotReporter,
    private val executor: TaskExecutor,
    private val tickerProvider: TickerProvider,
) : ApplicationStatus.ForeBackgroundSwitchCallback, Runnable {

    // 当天第一次使用应用的时间戳
    private var dayForegroundTime = 0L

    // 当前天，上报的次数
    private var curReportCount = 0L

    // 当天，总的计时时长。单位（ms）
    private var totalDurationMs = 0L

    // 最新一次的开机到现在的计时时间戳
    private var lastForegroundTime = 0L

    private fun recordAndCountTime() {
        val curElapseTime = tickerProvider.curElapseTime()
        // For example, lastForegroundTime 10_000 and now 40_000 adds 30_000 ms to the day's total.
        totalDurationMs += curElapseTime - lastForegroundTime
        lastForegroundTime = curElapseTime
    }

    override fun onEnterBackground() {
        recordAndCountTime()
        // Removing the pending tick keeps time spent in the background out of the total.
        executor.remove(this)
        NLog.L.v("HeartBeatDot[Background]: %s", this)
    }

    /**
     * 如果40组，就没必要在统计了
     */
    private fun reportEnough() = curReportCount >= REPORT_LIMIT

    /**
     * Once 40 reports are made (40 × 30 s = 20 min), ticks continue only to detect a day change.
     */
    private fun scheduleNextTimer() {
        if (reportEnough()) {
            executor.postDelayed(this, HEARTBEAT_INTERVAL_MS)
            return
        }
        // 先统计 他上次已经占用的时间。
        val reportCount = totalDurationMs % HEARTBEAT_INTERVAL_MS
        // This aligns the next tick with the next 30 s boundary of the total. For example, a total
        // of 45_000 gives a remainder of 15_000 and a delay of 15_000, so the tick lands on
        // 60_000.
        val delay = HEARTBEAT_INTERVAL_MS - reportCount
        executor.postDelayed(this, delay)
    }

    override fun run() {
        val curSysTime = tickerProvider.curSysTime()
        // On a day change the base time is reset as well, so time from before midnight is dropped
        // rather than counted into the new day.
        if (!sameNaturalDay(curSysTime, dayForegroundTime)) {
            // 前台跨天，重置数据和基准时间
            dayForegroundTime = curSysTime
            totalDurationMs = 0L
            curReportCount = 0L
            lastForegroundTime = tickerProvider.curElapseTime()
            NLog.L.v("HeartBeatDot[dayChange]: %s", this)
        }
        recordAndCountTime()
        checkAndReport()
        scheduleNextTimer()
        NLog.L.v("HeartBeatDot[Timer]: %s", this)
    }

    /**
     * 每次保存进程切换到前台，需要处理记录的时间
     */
    override fun onEnterForeground() {
        // On the same day the totals are kept, so time spent in the foreground adds up across
        // switches.
        val curSysTime = tickerProvider.curSysTime()
        // 是否跨天
        if (dayForegroundTime == 0L) {
            // 第一次启动，重置数据
            dayForegroundTime = curSysTime
            totalDurationMs = 0L
            curReportCount = 0L
            NLog.L.v("HeartBeatDot[init]: %s", this)
        } else if (!sameNaturalDay(curSysTime, dayForegroundTime)) {

            // 跨天，也重置数据
            dayForegroundTime = curSysTime
            totalDurationMs = 0L
            curReportCount = 0L
            NLog.L.v("HeartBeatDot[dayChange]: %s", this)
        }

        // 重新取一个基准时间，因为，可能隔夜了。这里为了避免突降，所以 直接重置基准时间为 当前时间，会丢失一些时间精度。
        lastForegroundTime = tickerProvider.curElapseTime()
        // 立刻检查一边是否要上报
        checkAndReport()
        // 设置下一次的定时任务
        scheduleNextTimer()
        NLog.L.v("HeartBeatDot[Foreground]: %s", this)
    }

    /**
     * 上报时，不影响 累计的时长，所以，这里只是发送了上报事件。
     */
    fun checkAndReport() {
        if (reportEnough()) {
            return
        }
        // The count is cumulative. For example, 95_000 / 30_000 = 3. If curReportCount is 2, one
        // report is sent with 3, so any skipped counts are merged into that single report.
        val reportCount = totalDurationMs / HEARTBEAT_INTERVAL_MS
        if (reportCount <= curReportCount) {
            NLog.L.v("HeartBeatDot[count-reported]: %s", this)
            return
        }
        curReportCount = reportCount
        stateImpl(reportCount)
    }

    fun stateImpl(count: Long) {
        // The arguments are the day start in seconds, the interval (30 s) and the cumulative
        // seconds. For example, a count of 3 gives 90.
        reporter.report(
            dayForegroundTime / 1000,
            (HEARTBEAT_INTERVAL_MS / 1000),
            (count * HEARTBEAT_INTERVAL_MS / 1000)
        )
    }

    fun sameNaturalDay(timeA: Long, timeB: Long): Boolean {
        return DateUtils.isSameDay(timeA, timeB)
    }

    override fun toString(): String {
        return "HeartBeatDot(dayForegroundTime=$dayForegroundTime, curReportCount=$curReportCount " +
                "totalDurationMs=$totalDurationMs, lastForegroundTime=$lastForegroundTime)"
    }

    companion object {
        private const val HEARTBEAT_INTERVAL_MS = 30L * 1000
        private const val REPORT_LIMIT = 40

        /**
         * 安装监听
         */
        fun install(content: Application) {
            // This check runs only in debug builds.
            if (AppContextHolder.isDebug() && !ApplicationStatus.isInitialized()) {
                throw RuntimeException("please init lib_common")
            }

            // 只适用于主进行，提前判断
            if (!ProcessUtils.isMainProcess(content)) {
                return
            }

            // 注册监听
            val dot = HeartBeatDot(
                reporter = DirectReporter(),
                executor = ExecutorFactory.getMain(),
                tickerProvider = TickerProvider()
            )
            ApplicationStatus.registerFortBackgroundSwitchListener(dot)
            // 需要立即触发一次
            if (ApplicationStatus.hasVisibleActivities()) {
                // Timing starts now if an activity is already visible, rather than waiting for the
                // next foreground switch.
                dot.onEnterForeground()
            }
        }
    }
}
