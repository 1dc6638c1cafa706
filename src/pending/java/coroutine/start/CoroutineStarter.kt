/*
 * Starts suspend functions directly on the calling thread without a dispatcher, then hands the
 * outcome to a completion or returns it. startCoroutine and startCoroutineWithReceiver wrap the
 * completion and run the body between paired k0_2.c and k0_2.a calls on the completion's context.
 * They resume the wrapped completion only if the body finished without suspending. runUndispatched
 * and runUnconfined instead return COROUTINE_SUSPENDED or the final value themselves. They pass
 * the body's result through coroutine.k0 first and rethrow failures found in the returned state.
 */
package coroutine.start

import app.continuation.asContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.i2_2
import kotlinx.coroutines.internal.c0_2
import kotlinx.coroutines.internal.k0_2
import kotlinx.coroutines.y2_2

/**
 * 协程启动工具类
 *
 * 包含各种协程启动策略的实现
 */
object CoroutineStarter {

    /**
     * 不经派发，在当前线程中立即启动协程
     *
     * @param function 协程函数
     * @param completion 回调类型
     */
    @JvmStatic
    fun <T> startCoroutine(
        function: suspend () -> T,
        completion: Continuation<T>
    ) {
        val actualCompletion = asContinuation(completion)
        val value = try {
            val context = completion.context
            // The value from k0_2.c is kept and handed back to k0_2.a in finally, so the pair
            // stays balanced even when the body throws.
            val oldValue = k0_2.c(context, null)
            try {
                function.startCoroutineUninterceptedOrReturn(actualCompletion)
            } finally {
                k0_2.a(context, oldValue)
            }
        } catch (e: Throwable) {
            // A throw before the first suspension reaches the completion as a failure instead of
            // the caller. The return keeps it from being resumed a second time below.
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        // A suspended body resumes the completion itself when it finishes, so resuming here as
        // well would complete it twice.
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resumeWith(Result.success(value as T))
        }
    }

    /**
     * 不经派发，在当前线程中立即启动带 receiver 的协程
     *
     * @param function 协程函数
     * @param receiver 接收者
     * @param completion 回调类型
     */
    @JvmStatic
    fun <R, T> startCoroutineWithReceiver(
        function: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        val actualCompletion = asContinuation(completion)
        val value = try {
            val context = completion.context
            val oldValue = k0_2.c(context, null)
            try {
                // Same flow as startCoroutine, with the receiver bound as the body's this.
                function.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                k0_2.a(context, oldValue)
            }
        } catch (e: Throwable) {
            actualCompletion.resumeWith(Result.failure(e))
            return
        }
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resumeWith(Result.success(value as T))
        }
    }

    /**
     * 在当前线程中直接执行协程体，返回结果或 COROUTINE_SUSPENDED。
     *
     * @param function 协程函数
     * @return 协程完成的状态
     */
    @JvmStatic
    fun <T, R> runUndispatched(
        coroutine: c0_2<T>,
        receiver: R,
        function: suspend R.() -> T
    ): Any? {
        val result = try {
            // A throw from the body is wrapped as kotlinx.coroutines.c0_2 with the exception and
            // false, so it goes through the same k0 step as a normal result.
            function.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            kotlinx.coroutines.c0_2(e, false)
        }
        return if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            // A state equal to i2_2.b gives the caller COROUTINE_SUSPENDED, and a c0_2 state has
            // its exception thrown. Any other state is returned through i2_2.h.
            when (val state = coroutine.k0(result)) {
                i2_2.b -> {
                    COROUTINE_SUSPENDED
                }

                is kotlinx.coroutines.c0_2 -> {
                    throw state.a
                }

                else -> i2_2.h(state)
            }
        }
    }

    /**
     * 与 runUndispatched 相同，但属于当前协程的 y2_2 异常不向外抛出。
     *
     * @param function 协程函数
     * @return 协程完成的状态
     */
    @JvmStatic
    fun <T, R> runUnconfined(
        coroutine: c0_2<T>,
        receiver: R,
        function: suspend R.() -> T
    ): Any? {
        val result = try {
            function.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: Throwable) {
            kotlinx.coroutines.c0_2(e, false)
        }
        return if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val state = coroutine.k0(result)
            if (state === i2_2.b) {
                COROUTINE_SUSPENDED
            } else if (state is kotlinx.coroutines.c0_2) {
                // 异常为当前协程的 y2_2 时返回协程体的原结果
                val exception = state.a
                // Only a y2_2 whose coroutine is this same coroutine is held back. Then the body's
                // own result is returned, or rethrown if the body itself threw. Any other
                // exception, including a y2_2 from another coroutine, is thrown.
                if (exception is y2_2 && exception.coroutine === coroutine) {
                    if (result is kotlinx.coroutines.c0_2) {
                        throw result.a
                    }
                    result
                } else {
                    throw exception
                }
            } else {
                i2_2.h(state)
            }
        }
    }
}
