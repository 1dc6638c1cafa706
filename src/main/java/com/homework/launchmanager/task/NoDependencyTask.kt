/*
 * Synchronous base task that declares no dependencies and reports itself independent. Both answers
 * are fixed for subclasses.
 */
package com.homework.launchmanager.task

/*
 * 没有任何依赖的任务
 */
abstract class NoDependencyTask(
    name: String,
) : BaseTask(name) {

    final override fun dependencies(): List<Class<out Task>>? = null

    final override fun isIndependent(): Boolean = true

}
