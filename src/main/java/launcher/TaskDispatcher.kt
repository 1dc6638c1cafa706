package launcher

import android.app.Application
import android.os.SystemClock
import android.util.Log
import com.homework.launchmanager.task.Task

/**
 * Runs the startup tasks once, in the order they were added, on the calling thread.
 */
class TaskDispatcher private constructor(private val tasks: List<Task>) {

    fun start() {
        for (task in tasks) {
            val begin = SystemClock.elapsedRealtime()
            task.run()
            if (logEnabled) {
                Log.d(TAG, "${task.name} took ${SystemClock.elapsedRealtime() - begin} ms")
            }
        }
        finished = true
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

        @Volatile
        private var finished = false
        private var logEnabled = false
        var application: Application? = null
            private set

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
