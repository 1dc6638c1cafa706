/*
 * Delivers streamed results of HWStreamRequest on the thread of a given Handler, reusing pooled
 * Runnable tasks. deliver tags the request, takes a DeliveryTask from ResultPool filled with the
 * request and result, and posts it through executor. The task runs on the handler thread, hands
 * the result to deliverStream, then clears itself and pushes itself back onto the pool. ResultPool
 * is a lock-guarded stack linked through soft references, so the garbage collector may drop idle
 * tasks.
 */
package app.stream2

import android.os.Handler
import com.android.volley.ExecutorDelivery
import com.dradenor.log.SLog
import java.lang.ref.SoftReference
import java.util.concurrent.Executor

class HandlerDelivery(handler: Handler) : ExecutorDelivery(handler) {
    var executor: Executor

    init {
        // Wraps Handler.post, so every task passed to deliver runs on the handler's thread rather
        // than the caller's.
        executor = Executor { runnable -> postRunnable(handler, runnable) }
    }

    private fun postRunnable(handler: Handler, runnable: Runnable) {
        handler.post(runnable)
    }

    fun deliver(request: HWStreamRequest<*, *>, result: Any?) {
        request.addMarker("post-stream")
        executor.execute(ResultPool.obtain(request, result))
    }

    class DeliveryTask : Runnable {
        var request: HWStreamRequest<*, *>? = null
        var result: Any? = null
        private var running = false
        var nextRef: SoftReference<DeliveryTask>? = null
        /**
         * Each task keeps one soft reference to itself, so pushing it onto the pool links the
         * existing reference instead of creating a new one.
         */
        private val selfRef: SoftReference<DeliveryTask> = SoftReference(this)

        override fun run() {
            this.running = true
            // A request canceled between posting and running is finished with this marker, and its
            // result is not delivered.
            if (this.request != null && this.request!!.isCanceled) {
                this.request?.finish("canceled-at-delivery")
                return
            }
            if (this.result != null) {
                this.request?.deliverStream(this.result)
            }
            this.running = false
            this.recycle()
        }

        fun recycle() {
            this.request = null
            this.result = null

            // Return this task to the pool, which holds at most 50 entries.
            synchronized(ResultPool.lock) {
                if (ResultPool.poolSize < 50) {
                    // Pushes onto the front: the task links to the old head and its selfRef
                    // becomes the new head. At poolSize 50 the task is not linked, and the pool
                    // keeps no reference to it.
                    this.nextRef = ResultPool.poolHead
                    ResultPool.poolHead = this.selfRef
                    ResultPool.poolSize++
                }
            }
            SLog.w(DeliveryTask::class.java.simpleName, "recycle poolSize ${ResultPool.poolSize}")
        }
    }

    object ResultPool {
        val lock = Any()
        var poolSize = 0
        var poolHead: SoftReference<DeliveryTask>? = null

        fun acquire(): DeliveryTask {
            synchronized(lock) {
                // Pops the head task when its soft reference still resolves, and unlinks it so it
                // holds no chain.
                if (poolHead?.get() != null) {
                    val task = poolHead?.get()
                    poolHead = task?.nextRef
                    task?.nextRef = null
                    poolSize--
                    if (task != null) {
                        return task
                    }
                } else {
                    // With no head, or a head task already collected, the count no longer matches
                    // reachable tasks, so it restarts at 0 and a fresh task is built below.
                    poolSize = 0
                }
            }
            return DeliveryTask()
        }

        fun obtain(request: HWStreamRequest<*, *>, result: Any?): DeliveryTask {
            val task = acquire()
            SLog.w(ResultPool::class.java.simpleName, "obtain poolsize $poolSize")
            task.request = request
            task.result = result
            return task
        }
    }
}
