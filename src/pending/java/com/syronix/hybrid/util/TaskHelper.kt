package com.syronix.hybrid.util

import executors.ExecutorFactory
import executors.TaskExecutor2

class TaskHelper<T>(private val task: () -> T) {

    private val executor: TaskExecutor2 = ExecutorFactory.getGlobal()

    fun run() {
        executor.execute {
            task.invoke()
        }
    }

    fun then(resultExecutor: TaskExecutor2, consumer: TaskConsumer<T>) {
        executor.execute {
            // If the task throws, the consumer is never called; otherwise the consumer receives
            // the result on resultExecutor.
            val result = task.invoke()
            resultExecutor.execute { consumer.accept(result) }
        }
    }

    fun thenOnMain(consumer: TaskConsumer<T>) {
        then(ExecutorFactory.getMain(), consumer)
    }

}
