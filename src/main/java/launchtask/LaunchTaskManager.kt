package launchtask

import android.content.Context
import com.homework.launchmanager.task.PriorityTask

/**
 * Runs a screen's launch tasks once on the calling thread, the smallest priority first; tasks of
 * equal priority keep the order they were added in.
 */
class LaunchTaskManager(val context: Context) {

    private val tasks = ArrayList<PriorityTask>()

    fun addTask(task: PriorityTask): LaunchTaskManager {
        tasks.add(task)
        return this
    }

    fun start() {
        val ordered = tasks.sorted()
        tasks.clear()
        ordered.forEach { it.run() }
    }
}
