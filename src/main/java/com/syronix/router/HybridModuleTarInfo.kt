/*
 * Immutable pair of a tar package's description text and its size.
 */
package com.syronix.router

internal class HybridModuleTarInfo {

    // 当前tar包的描述信息
    val info: String

    // 当前tar包的大小
    val size: Long

    constructor(info: String, size: Long) {
        this.info = info
        this.size = size
    }
}
