/*
 * Runs a task on the executor from ExecutorFactory.getExecutor(), and can pass its result to a
 * consumer on a second executor, such as the main one.
 */
package com.syronix.hybrid.util

import executor.ExecutorFactory
import executor.TaskExecutor

class TaskHelper<T>(private val task: () -> T) {

    private val executor: TaskExecutor = ExecutorFactory.getExecutor()

    fun run() {
        executor.execute {
            task.invoke()
        }
    }

    fun then(resultExecutor: TaskExecutor, consumer: TaskConsumer<T>) {
        executor.execute {
            val result = task.invoke()
            // Reached only if the task returns without throwing.
            resultExecutor.execute { consumer.accept(result) }
        }
    }

    fun thenOnMain(consumer: TaskConsumer<T>) {
        then(ExecutorFactory.getMain(), consumer)
    }

}
