/*
 * Tracks one ad click at a time and decides whether to run a caller-supplied fallback on the
 * Activity that was clicked. observe stores the source Activity weakly, reads the launch target's
 * theme to see if its window is translucent or floating, registers lifecycle callbacks and a
 * window-focus listener, and posts a no-transition check and a safety expiry on the main handler.
 * Pause, resume, focus, stop and destroy events then cancel, reschedule or end that check. Every
 * posted check compares its token with activeSession before acting, and finishSession is the one
 * teardown point that removes the runnables and the focus listener.
 */
package com.alrato.api.util

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.ViewTreeObserver
import ad.config.DebugConfig
import app.lifecycle.ActivityTracker
import com.homework.alrato.util.AlraToLogger
import java.lang.ref.WeakReference

/**
 * 【系统级后台跳转降级】
 *
 * 作用：点击后如果没有发生外部跳转（源 Activity 未暂停、App 仍在前台且窗口保有焦点），
 * 或从不透明的目标页面回到原点击 Activity，则对【原点击 Activity】执行 fallback。
 *
 * 关键边界：
 * 1. App 退到后台、源 Activity 销毁、安全超时或调用 cancel：结束会话，不执行 fallback。
 * 2. 透明或浮动的目标窗口退出后回到源 Activity：结束会话，不执行 fallback。
 * 3. 点击两个广告：新点击开始前立即结束旧会话，只监听最新点击，不监听旧点击。
 *
 * 线程：observe 必须在主线程调用，fallback 在主线程执行。
 */
internal object ForceBackManager {

    private const val TAG = "ForceBackManager"

    /** 未发生外部跳转时，自 observe 开始到检查的等待时间 */
    private const val NO_TRANSITION_DELAY_MS = 800L

    /** 跳系统浏览器/外部应用后再回 App 时，等窗口焦点和页面状态稳定 */
    private const val FOCUS_STABLE_DELAY_MS = 100L

    /** 会话的安全超时 */
    private const val SAFETY_TIMEOUT_MS = 2 * 60 * 1000L

    /**
     * Incremented before each use, so the first token is 1; posted runnables carry it so that a
     * check left over from an earlier click does nothing once a newer session is active.
     */
    private var nextToken = 0L
    /**
     * At most one session is live; null means idle, and most entry points return early in that
     * case.
     */
    private var activeSession: Session? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Remembers which Application holds lifecycleCallbacks so that repeated observe calls register
     * them only once.
     */
    private var registeredApplication: Application? = null

    /**
     * Per-click state; hasPaused is set when the source pauses and is never cleared, so after the
     * first pause only the return-check path can run for this session.
     */
    class Session(
        val token: Long,
        val sourceActivity: WeakReference<Activity>,
        val fallback: (Activity) -> Boolean,
        val observeStartedAtMs: Long,
        val targetWindowMode: TargetWindowMode
    ) {
        var hasPaused = false
        /**
         * Starts true because observe runs while the source Activity is in front and handling the
         * click.
         */
        var isResumed = true
        /**
         * At most one check is pending: each scheduler removes the previous runnable before
         * posting a new one.
         */
        var foregroundCheck: Runnable? = null
        var expireCheck: Runnable? = null
        var windowFocusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    }

    fun observe(
        activity: Activity,
        launchIntent: Intent,
        fallback: (Activity) -> Boolean
    ): Long? {
        // Off the main thread nothing is recorded and the caller gets no token, so it has nothing
        // to cancel later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (DebugConfig.isEnabled()) AlraToLogger.warn("$TAG observe must run on main thread")
            return null
        }

        val token = ++nextToken
        // Resolved before any shared state changes; failures inside only yield UNKNOWN.
        val targetWindowMode = resolveTargetWindowMode(activity, launchIntent)
        val session = Session(
            token = token,
            sourceActivity = WeakReference(activity),
            fallback = fallback,
            observeStartedAtMs = SystemClock.uptimeMillis(),
            targetWindowMode = targetWindowMode
        )

        try {
            ensureLifecycleRegistered(activity.application)
            // The old session is torn down before the new one is installed, so its runnables and
            // focus listener are removed and only the latest click is watched.
            activeSession?.let { finishSession(it, "replaced_by_new_click") }
            activeSession = session
            attachWindowFocusListener(session, activity)

            val expireCheck = Runnable { expire(token) }
            session.expireCheck = expireCheck
            // The delay is measured from observeStartedAtMs, so the check fires 800 ms after
            // observe started.
            scheduleNoTransitionCheck(session)
            mainHandler.postDelayed(expireCheck, SAFETY_TIMEOUT_MS)
            if (DebugConfig.isEnabled()) {
                AlraToLogger.info("$TAG start token:$token noTransitionMs:$NO_TRANSITION_DELAY_MS safetyMs:$SAFETY_TIMEOUT_MS targetWindowMode:$targetWindowMode")
            }
            return token
        } catch (e: Exception) {
            e.printStackTrace()
            // Only tears down if this session had already been installed; an earlier failure
            // leaves activeSession untouched.
            if (activeSession === session) finishSession(session, "observe_exception")
            return null
        }
    }

    /**
     * Safe to call from any thread in the sense that the work always runs on the main looper,
     * where all session state is read and written.
     */
    fun cancel(token: Long) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelOnMain(token)
        } else {
            mainHandler.post { cancelOnMain(token) }
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        // Marks that the click led somewhere and drops the pending no-transition check so it
        // cannot fire while the source is covered.
        override fun onActivityPaused(activity: Activity) {
            val currentSession = currentSession(activity) ?: return
            currentSession.hasPaused = true
            currentSession.isResumed = false
            currentSession.foregroundCheck?.let { mainHandler.removeCallbacks(it) }
            currentSession.foregroundCheck = null
        }

        override fun onActivityStopped(activity: Activity) {
            val currentSession = currentSession(activity) ?: return
            // The background test runs in a later message and rechecks that the same session is
            // still active, because a new click or teardown may happen first.
            mainHandler.post {
                if (activeSession === currentSession && !ActivityTracker.foreground) {
                    finishSession(currentSession, "app_moved_to_background")
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            val currentSession = currentSession(activity) ?: return
            currentSession.isResumed = true
            // Example: a resume without an earlier pause, 300 ms after observe, reschedules the
            // no-transition check for the remaining 500 ms; after a pause it waits for the return
            // check instead.
            if (currentSession.hasPaused) {
                scheduleReturnCheck(currentSession, "resume_after_external_transition")
            } else {
                scheduleNoTransitionCheck(currentSession)
            }
        }
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityDestroyed(activity: Activity) {
            val currentSession = currentSession(activity) ?: return
            finishSession(currentSession, "source_activity_destroyed")
        }
    }

    /**
     * If a different Application is passed, the callbacks are moved to it rather than registered
     * twice.
     */
    private fun ensureLifecycleRegistered(application: Application) {
        val previous = registeredApplication
        if (previous === application) return
        previous?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        registeredApplication = application
    }

    /**
     * Tokens of sessions that have already ended or been replaced are ignored.
     */
    private fun cancelOnMain(token: Long) {
        val currentSession = activeSession ?: return
        if (currentSession.token == token) {
            finishSession(currentSession, "launch_exception")
        }
    }

    private fun checkNoExternalTransition(token: Long) {
        val currentSession = activeSession ?: return
        if (currentSession.token != token) return
        val sourceActivity = currentSession.sourceActivity.get()
        if (sourceActivity == null) {
            finishSession(currentSession, "source_activity_missing")
            return
        }
        // Any failing condition leaves the session alive; a later resume, focus gain or the safety
        // timeout decides its end.
        if (currentSession.hasPaused || !ActivityTracker.foreground || !currentSession.isResumed || !sourceActivity.hasWindowFocus()) {
            return
        }
        triggerFallback(currentSession, "no_external_transition")
    }

    private fun checkReturnedFromExternalTransition(token: Long, reason: String) {
        val currentSession = activeSession ?: return
        if (currentSession.token != token) return
        val sourceActivity = currentSession.sourceActivity.get()
        if (sourceActivity == null) {
            finishSession(currentSession, "source_activity_missing")
            return
        }
        // Unlike the no-transition check, a pause is expected here, so hasPaused is not tested.
        if (!ActivityTracker.foreground || !currentSession.isResumed || !sourceActivity.hasWindowFocus()) {
            return
        }
        if (currentSession.targetWindowMode == TargetWindowMode.TRANSLUCENT) {
            // 透明或浮动的目标窗口不会停止源 Activity，回到前台只表示目标窗口退出了，
            // 不应被当作「外部接管失败」误触发 fallback。
            finishSession(currentSession, "translucent_target_returned")
            return
        }
        // Both OPAQUE and UNKNOWN targets reach the fallback; only TRANSLUCENT is excluded.
        triggerFallback(currentSession, reason)
    }

    private fun triggerFallback(currentSession: Session, reason: String) {
        if (activeSession !== currentSession) return
        val sourceActivity = currentSession.sourceActivity.get()
        if (sourceActivity == null) {
            finishSession(currentSession, "source_activity_missing")
            return
        }
        // Conditions are checked again because they may have changed since the check was posted;
        // on failure the session stays open.
        if (sourceActivity.isFinishing || sourceActivity.isDestroyed ||
            !ActivityTracker.foreground || !currentSession.isResumed || !sourceActivity.hasWindowFocus()
        ) return
        // 先结束会话，再执行 fallback
        finishSession(currentSession, reason)
        // The session is already gone, so nothing retries; a thrown exception counts as false and
        // the result is only logged.
        val success = try {
            currentSession.fallback(sourceActivity)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (DebugConfig.isEnabled()) {
            AlraToLogger.info("$TAG fallback reason:$reason success:$success")
        }
    }

    /**
     * Ends a session that has had no other ending within two minutes; a stale token is ignored.
     */
    private fun expire(token: Long) {
        val currentSession = activeSession ?: return
        if (currentSession.token == token) {
            finishSession(currentSession, "safety_timeout")
        }
    }

    private fun currentSession(activity: Activity): Session? {
        val currentSession = activeSession ?: return null
        // Events from any other Activity are ignored, compared by identity against the weakly held
        // source.
        return if (currentSession.sourceActivity.get() === activity) {
            currentSession
        } else {
            null
        }
    }

    private fun finishSession(currentSession: Session, reason: String) {
        // The identity check makes repeated calls harmless; clearing activeSession first makes any
        // already-queued runnable fail its token test.
        if (activeSession !== currentSession) return
        activeSession = null
        currentSession.foregroundCheck?.let { mainHandler.removeCallbacks(it) }
        currentSession.expireCheck?.let { mainHandler.removeCallbacks(it) }
        currentSession.foregroundCheck = null
        currentSession.expireCheck = null
        val sourceActivity = currentSession.sourceActivity.get()
        val listener = currentSession.windowFocusListener
        if (sourceActivity != null && listener != null) {
            try {
                val viewTreeObserver = sourceActivity.window.decorView.viewTreeObserver
                // A dead ViewTreeObserver cannot accept removals, and any exception is swallowed
                // so teardown still finishes.
                if (viewTreeObserver.isAlive) viewTreeObserver.removeOnWindowFocusChangeListener(listener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        currentSession.windowFocusListener = null
        if (DebugConfig.isEnabled()) {
            AlraToLogger.info("$TAG finish token:${currentSession.token} reason:$reason")
        }
    }

    private fun scheduleNoTransitionCheck(currentSession: Session) {
        if (activeSession !== currentSession || currentSession.hasPaused) return
        val delayMs =
            (currentSession.observeStartedAtMs + NO_TRANSITION_DELAY_MS - SystemClock.uptimeMillis()).coerceAtLeast(0L)
        currentSession.foregroundCheck?.let { mainHandler.removeCallbacks(it) }
        val foregroundCheck = Runnable { checkNoExternalTransition(currentSession.token) }
        currentSession.foregroundCheck = foregroundCheck
        mainHandler.postDelayed(foregroundCheck, delayMs)
    }

    private fun scheduleReturnCheck(currentSession: Session, reason: String) {
        // Each resume or focus gain restarts the fixed 100 ms wait, so only the last event in a
        // burst runs the check.
        if (activeSession !== currentSession || !currentSession.hasPaused) return
        currentSession.foregroundCheck?.let { mainHandler.removeCallbacks(it) }
        val foregroundCheck = Runnable {
            checkReturnedFromExternalTransition(currentSession.token, reason)
        }
        currentSession.foregroundCheck = foregroundCheck
        mainHandler.postDelayed(foregroundCheck, FOCUS_STABLE_DELAY_MS)
    }

    private fun attachWindowFocusListener(currentSession: Session, activity: Activity) {
        val listener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (activeSession !== currentSession || !hasFocus) return@OnWindowFocusChangeListener
            if (currentSession.hasPaused) {
                scheduleReturnCheck(
                    currentSession,
                    "window_focus_returned"
                )
            } else {
                scheduleNoTransitionCheck(currentSession)
            }
        }
        currentSession.windowFocusListener = listener
        activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
    }

    /**
     * Only TRANSLUCENT changes behavior; OPAQUE and UNKNOWN are handled the same way.
     */
    enum class TargetWindowMode {
        TRANSLUCENT,
        OPAQUE,
        UNKNOWN
    }

    private fun resolveTargetWindowMode(
        activity: Activity,
        launchIntent: Intent
    ): TargetWindowMode {
        val packageManager = activity.packageManager
        val activityInfo = try {
            // No matching Activity, or an exception while resolving, gives UNKNOWN.
            packageManager.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY)
                ?.activityInfo
        } catch (_: Exception) {
            null
        } ?: return TargetWindowMode.UNKNOWN
        val applicationTheme = activityInfo.applicationInfo.theme
        val activityTheme = activityInfo.themeResource
        // With neither an application nor an activity theme there is nothing to inspect.
        if (applicationTheme == 0 && activityTheme == 0) {
            return TargetWindowMode.UNKNOWN
        }
        return try {
            val resources = packageManager.getResourcesForApplication(activityInfo.applicationInfo)
            val theme = resources.newTheme()
            if (applicationTheme != 0) {
                theme.applyStyle(applicationTheme, true)
            }
            if (activityTheme != 0) {
                // Applied after the application theme with force set, so the activity theme's
                // values win where both define an attribute.
                theme.applyStyle(activityTheme, true)
            }
            val isTranslucent = resolveBooleanThemeAttribute(
                theme,
                android.R.attr.windowIsTranslucent
            )
            val isFloating = resolveBooleanThemeAttribute(
                theme,
                android.R.attr.windowIsFloating
            )
            // Either attribute marks the target as one that does not fully cover the source, so
            // returning to the source is not treated as a failed launch.
            if (isTranslucent || isFloating) {
                TargetWindowMode.TRANSLUCENT
            } else {
                TargetWindowMode.OPAQUE
            }
        } catch (_: Exception) {
            TargetWindowMode.UNKNOWN
        }
    }

    private fun resolveBooleanThemeAttribute(
        theme: Resources.Theme,
        attribute: Int
    ): Boolean {
        val typedValue = TypedValue()
        // References are followed; an attribute that does not resolve, or is not a boolean, counts
        // as false.
        if (!theme.resolveAttribute(attribute, typedValue, true)) return false
        return typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0
    }

}
