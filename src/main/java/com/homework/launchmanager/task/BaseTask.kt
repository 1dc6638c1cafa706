/*
 * Base for tasks that run synchronously, use process type 0 and are marked required. All three
 * answers are final, so subclasses cannot change them.
 */
package com.homework.launchmanager.task

/*
 * 基础Task，同步执行
 */
abstract class BaseTask(
    name: String
) : Task(name){

    /**
     * 任务是否是异步的，返回false。
     */
    final override fun isAsync(): Boolean {
        return false
    }

    /**
     * 线程池的类别
     */
    final override fun getProcessType(): Int{
        return 0
    }

    /**
     * 当前任务执行顺序是否在有向无环图的必经之路
     */
    final override fun isRequired(): Boolean {
        return true
    }
}
