/*
 * start() first orders the tasks with sortByDependencies and gives each task class a one-shot
 * latch, then launches the tasks in that order. Each task, sync or async, waits on its
 * dependencies' latches before running and counts down its own latch when done, even if it throws.
 * start() then blocks on the latches of required tasks and sets the shared finished flag.
 */
package launcher

import android.app.Application
import android.os.SystemClock
import android.util.Log
import com.homework.launchmanager.task.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the startup tasks once. A task starts after the tasks named by its dependencies() (those
 * that were added) have finished, otherwise in the order the tasks were added. Synchronous tasks
 * run on the calling thread, asynchronous ones in the pool their getProcessType() names; start()
 * returns when every required task has finished.
 */
class TaskDispatcher private constructor(private val tasks: List<Task>) {

    /**
     * Keyed by task class. A dependency class that was not added has no latch, so waiting on it is
     * skipped.
     */
    private val latches = HashMap<Class<out Task>, CountDownLatch>()

    fun start() {
        val ordered = sortByDependencies()
        for (task in ordered) {
            // All latches exist before any task runs, so a task finds its dependencies' latches
            // wherever they sit in the order.
            latches[task.javaClass] = CountDownLatch(1)
        }
        for (task in ordered) {
            if (task.isAsync()) {
                // Async tasks wait inside a pool thread, so this loop moves on at once. A sync
                // task after an async dependency blocks the calling thread until that dependency
                // finishes.
                poolFor(task.getProcessType()).execute { awaitDependencies(task); runTask(task) }
            } else {
                awaitDependencies(task)
                runTask(task)
            }
        }
        for (task in ordered) {
            if (task.isRequired()) {
                // Tasks that are not required may still be running when start returns.
                latches[task.javaClass]?.await()
            }
        }
        finished = true
    }

    private fun runTask(task: Task) {
        val begin = SystemClock.elapsedRealtime()
        try {
            task.run()
        } finally {
            // Counted down in finally, so a failing task still releases its dependents and
            // start(). The exception then propagates from run.
            latches[task.javaClass]?.countDown()
        }
        // The time is logged only when run returns normally.
        if (logEnabled) {
            Log.d(TAG, "${task.name} took ${SystemClock.elapsedRealtime() - begin} ms on ${Thread.currentThread().name}")
        }
    }

    private fun awaitDependencies(task: Task) {
        // An independent task never waits, even if dependencies() names classes.
        if (task.isIndependent()) return
        task.dependencies()?.forEach { latches[it]?.await() }
    }

    /** Added order, except that a task is moved behind the added tasks it depends on. */
    private fun sortByDependencies(): List<Task> {
        val added = tasks.map { it.javaClass }.toSet()
        val placed = HashSet<Class<out Task>>()
        val waiting = ArrayList(tasks)
        val ordered = ArrayList<Task>(tasks.size)
        while (waiting.isNotEmpty()) {
            // Picks the first waiting task whose added dependencies are all placed. For example,
            // with A, B, C added and A depending on C, the order is B, C, A. If no task qualifies,
            // the rest depend on each other in a cycle and start fails.
            val next = waiting.firstOrNull { task ->
                task.isIndependent() || task.dependencies()!!.all { it !in added || it in placed }
            } ?: throw IllegalStateException("Startup tasks depend on each other in a cycle: ${waiting.map { it.name }}")
            waiting.remove(next)
            ordered.add(next)
            placed.add(next.javaClass)
        }
        return ordered
    }

    class Builder {
        private val tasks = ArrayList<Task>()

        fun addTask(task: Task): Builder {
            tasks.add(task)
            return this
        }

        fun start() {
            TaskDispatcher(tasks).start()
        }
    }

    companion object {
        private const val TAG = "TaskDispatcher"

        /**
         * Static, so isFinished reports true once any dispatcher's start has returned.
         */
        @Volatile
        private var finished = false
        private var logEnabled = false
        var application: Application? = null
            private set

        /**
         * Used for processType 0, with as many threads as processors but no fewer than 2 and no
         * more than 4. Every other processType uses the unbounded cached ioPool.
         */
        private val cpuPool: ExecutorService by lazy {
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceIn(2, 4))
        }
        private val ioPool: ExecutorService by lazy { Executors.newCachedThreadPool() }

        private fun poolFor(processType: Int): ExecutorService = if (processType == 0) cpuPool else ioPool

        fun init(application: Application): Companion {
            this.application = application
            return this
        }

        fun setLogEnabled(enabled: Boolean): Companion {
            logEnabled = enabled
            return this
        }

        fun builder(): Builder = Builder()

        fun isFinished(): Boolean = finished
    }
}
