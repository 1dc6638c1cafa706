/*
 * Synchronous task ordered by ascending priority. Comparing priority 1 with 3 gives -2, so lower
 * values sort first.
 */
package com.homework.launchmanager.task

/*
 * 比较任务优先级的类
 */
abstract class PriorityTask(
/*
     * 任务的优先级
     */
val priority: Int, name: String
) : BaseTask(name), Comparable<PriorityTask> {
    override fun compareTo(other: PriorityTask): Int {
        return this.priority - other.priority
    }
}
