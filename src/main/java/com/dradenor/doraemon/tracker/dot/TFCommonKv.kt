/*
 * Keeps shared key-value fields for the whole process in a ConcurrentHashMap, so any thread can
 * set them.
 */
package com.dradenor.doraemon.tracker.dot

import java.util.concurrent.ConcurrentHashMap

/**
 * 一些共享的tf  common字段吧
 */
object TFCommonKv {

    private var tfBodyFields = ConcurrentHashMap<String, String>()

    fun getTFKv(): ArrayList<String> {
        // Returns the entries flattened as key, value, key, value. The order follows the map's
        // iteration order.
        var kv = ArrayList<String>(tfBodyFields.count() * 2)
        if (tfBodyFields.count() > 0) {
            for (pair in tfBodyFields) {
                var key = pair.key
                var value = pair.value
                kv.add(key)
                kv.add(value.toString())
            }
        }
        return kv
    }

    /**
     * 强制可以父子 线程共享
     */
    fun setTFKv(key: String, value: String) {
        tfBodyFields[key] = value
    }
}
