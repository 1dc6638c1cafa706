package com.homework.launchmanager.task

/**
 * One unit of startup work, run by launcher.TaskDispatcher under its name.
 */
abstract class Task(val name: String) : Runnable {
    abstract override fun run()

    /** Whether the dispatcher runs the task on a pool thread instead of the starting thread. */
    open fun isAsync(): Boolean = false

    /** The pool an asynchronous task runs in: 0 the CPU pool, any other value the IO pool. */
    open fun getProcessType(): Int = 0

    /** Whether the start waits for the task (it lies on the graph's required path). */
    open fun isRequired(): Boolean = true

    /** The tasks that must have finished before this one starts; null for none. */
    open fun dependencies(): List<Class<out Task>>? = null

    /** True for a task that depends on no other task. */
    open fun isIndependent(): Boolean = dependencies().isNullOrEmpty()
}
