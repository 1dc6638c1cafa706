package com.homework.launchmanager.task

/**
 * A task with a priority; a higher value runs earlier.
 */
abstract class PriorityTask(val priority: Int, name: String) : Task(name)
