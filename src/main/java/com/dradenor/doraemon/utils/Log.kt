/*
 * Prints messages prefixed with TAG to standard output, but only while the shared PRINT_LOG switch
 * is on.
 */
package com.dradenor.doraemon.utils

/**
 * 用来管理debug开关
 */
object Log {
    var PRINT_LOG = true
    val TAG = "ZYB_DORAEMON"

    @JvmStatic
    fun logEnable(enable: Boolean) {
        PRINT_LOG = enable
    }

    /** 打印一条日志,自动把`TAG`加在前边  */
    @JvmStatic
    fun d(msg: String) {
        if (PRINT_LOG) {
            println("$TAG : $msg")
        }
    }
}
