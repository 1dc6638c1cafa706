/*
 * Holds the app's compliance state, fetches it through ComplianceChecker and hands it to callers
 * either at once or once a fetch ends. init runs only in the main process and calls refreshState.
 * When the device is offline, refreshState claims a single retry flag and waits for NetManager to
 * report connectivity; otherwise it fetches at once. Every fetch result is reported, written to
 * state and passed to all registered waiters. A failure is stored as NON_COMPLIANT and retried
 * after 10, 20 and then 30 seconds. Callers register with addWaiter, arm a one-second timeout with
 * waitFor, and cancel with removeWaiter.
 */
package app.compliance

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.baidu.homework.common.utils.ProcessUtils
import com.homework.alrato.util.AdReporter
import com.homework.alrato.util.LoadError
import com.homework.alrato.util.NetManager

internal object ComplianceManager {
    /**
     * Guards waiters, application, retryPending and requestCounter; state is written under it but
     * read without it.
     */
    private val lock = Any()
    /**
     * Timeouts and retries are posted here, so they run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val netManager = NetManager()
    /**
     * Insertion order is kept, so drained callbacks run in the order addWaiter registered them.
     */
    private val waiters = LinkedHashMap<Long, Waiter>()

    /**
     * Volatile so the lock-free getters see the value last written in notifyWaiters.
     */
    @Volatile
    private var state: ConsentState = ConsentState.UNINITIALIZED
    private  var application: Application? = null
    
    /**
     * True while an offline refresh waits for the network; it lets only one net check or recovery
     * fetch start at a time.
     */
    private  var retryPending = false
    /**
     * Waiter ids start at 1 and only grow.
     */
    private var requestCounter = 0L

    /**
     * Other processes return before the application is stored, so startNetCheck and initNetManager
     * would later find null and do nothing.
     */
    fun init(application: Application) {
        if (!ProcessUtils.isMainProcess(application)) {
            return
        }
        synchronized(lock) {
            this.application = application
        }
        refreshState(LaunchReason.COLD_START)
    }

    /**
     * With a state already known, the callback runs synchronously and null is returned. Otherwise
     * the callback is registered under a fresh id, and no timeout starts until waitFor. The
     * callback runs outside the lock, so it may call back into this object.
     */
    fun addWaiter(callback: (ConsentState?) -> Unit): Long? {
        var immediateState: ConsentState? = null
        val waiterId: Long?
        synchronized(lock) {
            val current = state
            if (current != ConsentState.UNINITIALIZED) {
                waiterId = null
                immediateState = current
            } else {
                requestCounter++
                val id = requestCounter
                val timeoutTask = Runnable { onWaiterTimeout(id) }
                waiters[id] = Waiter(callback, timeoutTask)
                waiterId = id
            }
        }
        immediateState?.let { callback(it) }
        return waiterId
    }

    /**
     * Replaces the waiter's stored callback and posts its one-second timeout only once. If a state
     * exists, or the id is null, removed, drained or timed out, the callback runs at once with the
     * state, or with null while the state is still UNINITIALIZED.
     */
    fun waitFor(waiterId: Long?, callback: (ConsentState?) -> Unit) {
        var immediateState: ConsentState? = null
        var shouldCallImmediate = true
        synchronized(lock) {
            val current = state
            val waiter = waiterId?.let { waiters[it] }
            if (current != ConsentState.UNINITIALIZED || waiter == null) {
                shouldCallImmediate = true
                immediateState = if (current == ConsentState.UNINITIALIZED) null else current
            } else {
                waiter.callback = callback
                if (!waiter.timeoutStarted) {
                    waiter.timeoutStarted = true
                    mainHandler.postDelayed(waiter.timeoutTask, 1000L)
                }
                shouldCallImmediate = false
            }
        }
        if (shouldCallImmediate) {
            callback(immediateState)
        }
    }

    /**
     * Unknown or null ids are a no-op; a known id loses both its entry and its pending timeout.
     */
    fun removeWaiter(waiterId: Long?) {
        if (waiterId == null) {
            return
        }
        val timeoutTask = synchronized(lock) {
            waiters.remove(waiterId)?.timeoutTask
        }
        timeoutTask?.let(mainHandler::removeCallbacks)
    }

    fun refreshState(reason: LaunchReason) {
        if (!NetManager.isConnected()) {
            // Claiming under the lock means concurrent offline refreshes start only one net check.
            val shouldStartNetCheck = synchronized(lock) {
                tryClaimRetry()
            }
            if (shouldStartNetCheck) {
                startNetCheck()
            }
            return
        }
        synchronized(lock) {
            // Clearing the flag stops a later network callback from starting a second fetch.
            retryPending = false
        }
        fetchCompliance(reason, attempt = 0)
    }

    fun isNonCompliant(): Boolean = state == ConsentState.NON_COMPLIANT

    /**
     * Unlike isNonCompliant, this is also true while the state is UNINITIALIZED.
     */
    fun isNotCompliant(): Boolean = state != ConsentState.COMPLIANT

    fun getState(): ConsentState = state

    /**
     * If the check cannot start, the flag is released and refreshState runs again after five
     * seconds.
     */
    private fun startNetCheck() {
        val app = synchronized(lock) { application } ?: return
        val started = netManager.check(app) { networkType ->
            onNetworkChanged(networkType)
        }
        if (!started) {
            synchronized(lock) { retryPending = false }
            mainHandler.postDelayed(
                { retryAfterDelay() },
                5000L
            )
            return
        }
        // Covers the network coming back between the offline check and registration.
        if (NetManager.isConnected()) {
            onNetworkRecovered()
        }
    }

    private fun retryAfterDelay() {
        refreshState(LaunchReason.NETWORK_RECOVERED)
    }

    private fun onNetworkChanged(networkType: Int) {
        // -1 is treated as no network; any other type counts as recovery.
        if (networkType == -1) {
            return
        }
        onNetworkRecovered()
    }

    private fun onNetworkRecovered() {
        val shouldProceed = synchronized(lock) {
            // Only the holder of the retry flag proceeds, and it clears the flag, so repeated
            // network events fetch only once.
            if (!retryPending) {
                false
            } else {
                retryPending = false
                true
            }
        }
        if (!shouldProceed) {
            return
        }
        initNetManager()
        fetchCompliance(LaunchReason.NETWORK_RECOVERED, attempt = 0)
    }

    private fun initNetManager() {
        val app = synchronized(lock) { application } ?: return
        netManager.init(app)
    }

    private fun fetchCompliance(reason: LaunchReason, attempt: Int) {
        // elapsedRealtime is monotonic, so the reported duration is not affected by wall-clock
        // changes.
        val startedAt = SystemClock.elapsedRealtime()
        ComplianceChecker.checkCompliance(
            onSuccess = { isCompliant ->
                notifyWaiters(
                    reason = reason,
                    attempt = attempt,
                    startedAt = startedAt,
                    result = if (isCompliant) ConsentState.COMPLIANT else ConsentState.NON_COMPLIANT,
                    errorCode = null
                )
            },
            onFailure = { errorCode ->
                notifyWaiters(
                    reason = reason,
                    attempt = attempt,
                    startedAt = startedAt,
                    result = null,
                    errorCode = errorCode
                )
            }
        )
    }

    private fun notifyWaiters(
        reason: LaunchReason,
        attempt: Int,
        startedAt: Long,
        result: ConsentState?,
        errorCode: String?
    ) {
        val resultValue = when (result) {
            ConsentState.COMPLIANT -> "COMPLIANT"
            ConsentState.NON_COMPLIANT -> "NON_COMPLIANT"
            else -> "REQUEST_FAILED"
        }
        val durationMs = SystemClock.elapsedRealtime() - startedAt
        val errorValue = if (result == null) {
            // A blank or null error code is reported as "UNKNOWN"; success reports no error.
            errorCode?.takeIf { it.isNotBlank() } ?: "UNKNOWN"
        } else {
            null
        }
        AdReporter.report(resultValue, reason.name, attempt, durationMs, errorValue)

        // A failed request leaves the state NON_COMPLIANT, so later addWaiter calls get that
        // answer at once even while retries continue.
        val finalResult = result ?: ConsentState.NON_COMPLIANT
        var retryDelayMs: Long? = null
        val pendingCallbacks = synchronized(lock) {
            state = finalResult
            val callbacks = drainWaiters()
            // Attempts 0, 1 and 2 schedule retries after 10000, 20000 and 30000 ms; attempt 3
            // schedules none, so one chain sends at most four requests.
            if (result == null && attempt < retryDelaysMillis.size) {
                retryDelayMs = retryDelaysMillis[attempt]
            }
            callbacks
        }

        retryDelayMs?.let { delayMs ->
            mainHandler.postDelayed(
                { retryRequest(reason, attempt) },
                delayMs
            )
        }
        // Callbacks run outside the lock, and any exception is swallowed, so one failing callback
        // cannot stop the others.
        pendingCallbacks.forEach { callback ->
            try {
                callback(finalResult)
            } catch (_: Throwable) {
                // Callback failures are ignored.
            }
        }
    }

    private fun retryRequest(reason: LaunchReason, attempt: Int) {
        fetchCompliance(reason, attempt + 1)
    }

    private fun tryClaimRetry(): Boolean {
        if (retryPending) {
            return false
        }
        retryPending = true
        return true
    }

    /**
     * Called with the lock held. It cancels each pending timeout, so a drained waiter is never
     * answered a second time by onWaiterTimeout.
     */
    private fun drainWaiters(): List<(ConsentState?) -> Unit> {
        if (waiters.isEmpty()) {
            return emptyList()
        }
        val snapshot = waiters.values.toList()
        waiters.clear()
        snapshot.forEach { mainHandler.removeCallbacks(it.timeoutTask) }
        return snapshot.map { it.callback }
    }

    private fun onWaiterTimeout(waiterId: Long) {
        // The entry is removed before the call, so a waiter already drained or removed gets
        // nothing here.
        val callback = synchronized(lock) { waiters.remove(waiterId)?.callback }
        callback?.invoke(null)
    }

    fun createTimeoutError(reason: String): LoadError =
        LoadError("9927", reason)

    /**
     * callback is mutable because waitFor replaces it; timeoutStarted stops the timeout from being
     * posted twice.
     */
    private data class Waiter(
        var callback: (ConsentState?) -> Unit,
        val timeoutTask: Runnable,
        var timeoutStarted: Boolean = false
    )

    // Delays before retrying a failed compliance request, indexed by attempt.
    private val retryDelaysMillis = longArrayOf(10000L, 20000L, 30000L)
}
