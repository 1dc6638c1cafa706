/*
 * Holds a single lazily created PriorityTaskRunner and adds prioritised tasks to it.
 */
package com.bridania.atp.utils

import app.taskqueue.PriorityTaskRunner

object TaskScheduler {

    private val queueLazy = lazy { createQueue() }

    /**
     * Runs after queueLazy is set, because Kotlin initialises members in declaration order; it
     * creates the queue at once with a 1000 ms delay.
     */
    init {
        setDelay(1000L)
    }

    private fun createQueue(): PriorityTaskRunner {
        return PriorityTaskRunner()
    }

    fun getQueue(): PriorityTaskRunner = queueLazy.value

    fun schedule(priority: Int, delay: Long, action: PriorityTaskRunner.TaskAction) {
        val task = PriorityTaskRunner.PrioritizedTask(priority, action)
        // A zero delay leaves done false; any other delay sets done to true and stores the delay
        // on the task.
        if (delay == 0L) {
            task.done = false
        } else {
            task.done = true
            task.delay = delay
        }
        getQueue().enqueue(task)
    }

    fun scheduleImmediate(priority: Int, action: PriorityTaskRunner.TaskAction) {
        schedule(priority, 0L, action)
    }

    fun setDelay(ms: Long) {
        getQueue().setDelayMillis(ms)
    }
}
