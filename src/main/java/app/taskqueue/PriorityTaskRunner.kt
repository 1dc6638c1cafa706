/*
 * Runs queued tasks one at a time in priority order. A single worker thread takes the task with
 * the smallest priority value, posts its action through MainThreadPoster, and blocks until the
 * action signals its CompletionGate. A task marked done is waited on only up to its own delay.
 * After each task the worker sleeps for delayMillis before taking the next one. The loop started
 * in init never exits.
 */
package app.taskqueue

import com.bridania.atp.utils.MainThreadPoster
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

class PriorityTaskRunner {
    private val worker = Executors.newSingleThreadExecutor()
    private val queue = PriorityBlockingQueue<PrioritizedTask>()
    /**
     * Volatile so a value set from another thread is seen by the worker on its next pass.
     */
    @Volatile
    private var delayMillis: Long = 0

    init {
        worker.execute { processLoop() }
    }

    fun enqueue(task: PrioritizedTask) {
        queue.offer(task)
    }

    fun setDelayMillis(delay: Long) {
        this.delayMillis = delay
    }

    interface TaskAction {
        fun execute(gate: CompletionGate)
    }

    /**
     * A one-shot latch: the first signal() releases the waiting worker, and later calls do
     * nothing. An action that never signals blocks the worker for good unless its task is marked
     * done.
     */
    inner class CompletionGate {
        private val latch = CountDownLatch(1)

        fun await() = latch.await()

        fun awaitTimeout(timeoutMs: Long) = latch.await(timeoutMs, TimeUnit.MILLISECONDS)

        fun signal() = latch.countDown()
    }

    class PrioritizedTask(
        private val priority: Int,
        val callback: TaskAction
    ) : Comparable<PrioritizedTask> {
        var done = false
        var delay: Long = 0

        /**
         * The queue yields the smallest value first, so priority 1 runs before priority 5.
         */
        override fun compareTo(other: PrioritizedTask): Int {
            return priority - other.priority
        }
    }

    /** 主循环：取任务、同步等待 */
    private fun PriorityTaskRunner.processLoop() {
        while (true) {
            val task = queue.take()
            val gate = CompletionGate()

            // 执行任务
            MainThreadPoster.postDelayed { runTask(task, gate) }

            // 同步等待
            if (task.done) {
                // Bounds the wait to task.delay milliseconds, so the worker moves on even without
                // a signal.
                gate.awaitTimeout(task.delay)
            } else {
                gate.await()
            }

            Thread.sleep(delayMillis)
        }
    }

    private fun runTask(task: PrioritizedTask, gate: CompletionGate) {
        task.callback.execute(gate)
    }
}
