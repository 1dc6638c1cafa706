/*
 * Declares multi-shot photo cache hooks whose defaults report zero cached pictures, store nothing
 * and clear nothing.
 */
package com.dradenor.camera.enter

interface ICameraSDKDelegate {
    /**
     * 获取多指令缓存个数
     * @return
     */
    fun getMultipleCacheCount(): Int {
        return 0
    }

    /**
     * 缓存多指令照片
     */
    fun saveMultiplePic(path: String, width: Int, height: Int): Int {
        return 0
    }

    /**
     * 清除所有多指令图片（看看动效）
     */
    fun clearAllMultiple() {}
}
