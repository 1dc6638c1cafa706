/*
 * Collects per-activity event and network records into the DataPage that DataPoolTracker holds for
 * each activity. createDataPool has to run first, because every other call returns without effect
 * when no page exists. Events are grouped by type and then id, and network records by uri, with
 * each list keeping arrival order. The st and et times are stamped as pages open and close or
 * requests start and end, and the page is stored back after each change.
 */
package com.dradenor.doraemon.tracker.pool

import android.app.Activity

import com.dradenor.doraemon.common.data.ContextsDataPool
import com.dradenor.doraemon.common.data.DataPage
import com.dradenor.doraemon.common.data.EventData
import com.dradenor.doraemon.common.data.NetworkData
import com.dradenor.doraemon.tracker.listener.IEventData
import com.dradenor.doraemon.tracker.listener.INetworkData


object DataPageTracker : IEventData, INetworkData {
    /**
     * 组装数据
     */
    private fun assemblyDataMap(
        page: DataPage, data: EventData
    ): LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>> {
        // Returns the map to store in page.events. When one already exists it is changed in place
        // and returned, so a second event with type click and id A appends to the existing click/A
        // list.
        val events = page.events
        if (events == null) {
            // 创建新数据
            val map =
                LinkedHashMap<String, LinkedHashMap<String, ArrayList<EventData>>>()
            val arrayMap =
                LinkedHashMap<String, ArrayList<EventData>>()
            // A null id or type throws here and in the insert path below.
            arrayMap[data.id!!] = arrayListOf(data)
            map[data.ty!!] = arrayMap
            return map
        }
        // 复用数据
        val dataMap = events[data.ty] ?: LinkedHashMap()
        val arrayList = dataMap[data.id]
        if (arrayList != null) {
            arrayList.add(data)
            return events
        }
        // 新插入数据
        dataMap[data.id!!] = arrayListOf(data)
        events[data.ty!!] = dataMap
        return events
    }

    private fun assemblyNetDataMap(
        page: DataPage, data: NetworkData
    ):LinkedHashMap<String, ArrayList<NetworkData>>{
        val networks = page.networks
        if (networks == null) {
            // 创建新数据
            val map =
                LinkedHashMap<String, ArrayList<NetworkData>>()
            map[data.uri!!] = arrayListOf(data)
            return map
        }
        // 复用数据
        val arrayList = networks[data.uri]
        if (arrayList != null) {
            arrayList.add(data)
            return networks
        }
        // 新插入数据
        networks[data.uri!!] = arrayListOf(data)
        return networks
    }

    override fun addEventData(activity: Activity, eventData: EventData) {
        val dataPool = DataPoolTracker
        val page = dataPool.getDataPage(activity) ?: return
        when (eventData.ty) {
            "pageIn" -> {
                page.st = System.currentTimeMillis()
                page.events = assemblyDataMap(page, eventData)
            }
            "pageOut" -> {
                page.et = System.currentTimeMillis()
                page.events = assemblyDataMap(page, eventData)
            }
            else -> {
                page.events = assemblyDataMap(page, eventData)
            }
        }
        dataPool.addDataPage(activity, page)
    }

    override fun addNetworkData(activity: Activity, type: String, netWorkData: NetworkData) {
        val dataPool = DataPoolTracker
        val page = dataPool.getDataPage(activity) ?: return
        // Other type values leave st and et unchanged, but the record is still stored.
        when (type) {
            "reqStart" -> {
                page.st = System.currentTimeMillis()
            }
            "reqSucc","reqFail" -> {
                page.et = System.currentTimeMillis()
            }
        }
        page.networks = assemblyNetDataMap(page, netWorkData)
        dataPool.addDataPage(activity, page)
    }

    fun createDataPool(activity: Activity, pid: String) {
        // A new page starts with et 0 and no events, networks or contexts.
        val page = DataPage(pid, System.currentTimeMillis(), 0L, null, null, null)
        DataPoolTracker.addDataPage(activity, page)
    }

    fun destroyDataPool(activity: Activity) {
        val dataPool = DataPoolTracker
        val page = dataPool.getDataPage(activity) ?: return
        // Only the end time is stamped; the page is not removed from the pool here.
        page.et = System.currentTimeMillis()
    }

    fun setContextsDataPool(activity: Activity, key: String) {
        val dataPool = DataPoolTracker
        val page = dataPool.getDataPage(activity) ?: return
        // Any earlier contexts value is replaced.
        page.contexts = ContextsDataPool(key)
    }
}
