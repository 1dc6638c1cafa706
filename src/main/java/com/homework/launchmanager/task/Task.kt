package com.homework.launchmanager.task

/**
 * One unit of startup work, run by launcher.TaskDispatcher under its name.
 */
abstract class Task(val name: String) : Runnable {
    abstract override fun run()
}
