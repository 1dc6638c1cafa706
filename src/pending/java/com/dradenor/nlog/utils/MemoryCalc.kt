/*
 * Estimates in bytes the memory held by a DataPage and its nested event, network and context data.
 * It adds fixed per-object costs to per-field and per-collection estimates. Each overload returns
 * BaseSize for a null value. The collection helpers add container overhead, one reference, and the
 * recursive cost of every element plus each key's length. The totals come from fixed constants and
 * are approximations, not measured heap sizes.
 */
package com.dradenor.nlog.utils

import com.dradenor.doraemon.common.data.ContextsDataPool
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.NetworkData
import kotlin.math.ceil

const val BaseSize = 4 // = MemberIntSize

fun <T> ArrayList<T>.membersSizeForArrayList(): Int {
    // 16 + capacity * MemberIntSize
    return 16 + (if (size > 10) size * 3 / 2 else 10) * BaseSize
}

fun <K, V> LinkedHashMap<K, V>.membersSizeForLinkedHashMap(): Int {
    return 112 + size.let {
        ceil(
            (if (it == 0) 1 else it).toFloat() * 4 / 3 / 16
        ).toInt()
    } * 64
}

fun memorySize(value: Long?) =
    if (value == null) BaseSize else 4 * BaseSize + 4

fun memorySizeWithArray(value: ArrayList<EventData>?) =
    if (value == null) {
        BaseSize
    } else {
        value.membersSizeForArrayList() + BaseSize +
                value.sumOf { memorySize(it) }
    }

fun memorySizeWithNetworkDataArray(value: ArrayList<NetworkData>?) =
    if (value == null) {
        BaseSize
    } else {
        value.membersSizeForArrayList() + BaseSize +
                value.sumOf { memorySize(it) }
    }

fun memorySizeWithStringArrayMap(value: LinkedHashMap<String, ArrayList<EventData>>?) =
    if (value == null) {
        BaseSize
    } else {
        value.membersSizeForLinkedHashMap() + BaseSize +
                value.entries.sumOf { it.key.length + memorySizeWithArray(it.value) }
    }

fun memorySizeWithStringMapMap(value: LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>>?) =
    if (value == null) {
        BaseSize
    } else {
        value.membersSizeForLinkedHashMap() + BaseSize +
                value.entries.sumOf { it.key.length + memorySizeWithStringArrayMap(it.value) }
    }

fun memorySizeWithStringNetworkArrayMap(value: LinkedHashMap<String, ArrayList<NetworkData>>?) =
    if (value == null) {
        BaseSize
    } else {
        value.membersSizeForLinkedHashMap() + BaseSize +
                value.entries.sumOf { it.key.length + memorySizeWithNetworkDataArray(it.value) }
    }

fun memorySize(value: String?) =
    if (value == null) BaseSize else 5 * BaseSize + value.length

fun memorySize(value: NetworkData?) =
    if (value == null) BaseSize else 3 * BaseSize + memorySize(value as EventData) +
            memorySize(value.uri) + memorySize(value.st) + memorySize(value.req) +
            memorySize(value.et) + memorySize(value.res)

fun memorySize(value: EventData?) =
    if (value == null) BaseSize else 3 * BaseSize + memorySize(value.ty) +
            memorySize(value.pid) + memorySize(value.id) + memorySize(value.t) +
            memorySize(value.ext) + memorySize(value.extParams)


fun memorySize(value: ContextsDataPool?) =
    if (value == null) BaseSize else 4 * BaseSize +
            (if (value.key != null) memorySize(value.key) else 0)

fun memorySize(value: DataPage?) =
    if (value == null) BaseSize else 3 * BaseSize + memorySize(value.pid) +
            memorySize(value.st) + memorySize(value.et) +
            memorySize(value.contexts) + memorySizeWithStringMapMap(value.events) +
            memorySizeWithStringNetworkArrayMap(value.networks)
