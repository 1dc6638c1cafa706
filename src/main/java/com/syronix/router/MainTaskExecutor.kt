/*
 * Posts runnables to the Android main thread through one lazily created, process-wide Handler. The
 * single instance comes from the nested holder object, which is initialized on first access. The
 * handler is built on the first post and reused after that. It prefers an asynchronous handler,
 * whose messages are not held back by synchronization barriers.
 */
package com.syronix.router

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.InvocationTargetException

class MainTaskExecutor private constructor() {

    object Holder {
        val instance: MainTaskExecutor = MainTaskExecutor()
    }

    companion object {
        @JvmStatic
        fun getInstance(): MainTaskExecutor = Holder.instance
    }

    @Volatile
    private var mMainHandler: Handler? = null
    private val mLock = Any()

    private fun createAsync(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper)
        }
        // Before API 28, the async constructor is hidden and reached by reflection
        try {
            val constructor =
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            // Arguments are the looper, no callback and async set to true.
            return constructor.newInstance(looper, null, true) as Handler
        } catch (e: IllegalAccessException) {
        } catch (e: InstantiationException) {
        } catch (e: NoSuchMethodException) {
        } catch (e: InvocationTargetException) {
        }
        // If reflection fails in any of the caught ways, this falls back to an ordinary
        // synchronous handler.
        return Handler(looper)
    }

    fun postToMainThread(runnable: Runnable) {
        // The volatile read lets later posts skip the lock, and the second check inside the lock
        // stops two threads from each creating a handler.
        if (mMainHandler == null) {
            synchronized(mLock) {
                if (mMainHandler == null) {
                    val mainLooper = Looper.getMainLooper()
                    mMainHandler = createAsync(mainLooper)
                }
            }
        }
        mMainHandler?.post(runnable)
    }
}
