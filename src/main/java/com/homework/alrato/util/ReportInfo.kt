/*
 * Builds ad report strings from a base profile plus caller fields, sends them with Net.post, and
 * keeps reports that are waiting or failed in a local log table. Immediate reports go straight to
 * netPostAdxLog. Delayed reports are first stored by insertRecordLog, then sent, and their row is
 * deleted once the send succeeds. Each send path wraps netPostAdxLog with its own callback, which
 * retries with an attempt counter named timestamp. dealReportRecord later reads stored rows, packs
 * them into size-limited batches and deletes a batch's rows once that batch is accepted, while the
 * shared mutex serialises table trimming for both insert paths.
 */
package com.homework.alrato.util

import ad.config.DebugConfig
import android.os.StatFs
import app.report.ReportLogDao
import app.report.ReportLogEntity
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.homework.alrato.dao.ReportDatabase
import com.homework.fastad.model.ReportAdxLogModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ReportInfo {

    /**
     * The base fields are built once per ReportInfo instance on first use, so eventTime keeps the
     * time of that first call for every later report from the same instance.
     */
    private val baseInfoLazy = lazy { createBaseInfo() }

    /**
     * Joins pairs as key=value separated by &, with no encoding; a null or empty map gives "".
     * Example: {a=1, b=2} builds "a=1&b=2&", and dropping the last char gives "a=1&b=2".
     */
    fun toQueryString(map: Map<String, String>?): String {
        if (map.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder("")
        map.forEach { (key, value) ->
            sb.append(key).append("=").append(value).append("&")
        }
        sb.deleteCharAt(sb.length - 1)
        return sb.toString()
    }

    fun getBaseInfo(): Map<String, String> {
        return baseInfoLazy.value
    }

    /**
     * Reports with type 2. With a delay above zero the string is stored first, and the row is
     * removed only after a send succeeds. Otherwise it is sent at once and, after three failed
     * attempts, stored for a later dealReportRecord pass.
     */
    fun reportAdxLogLog(
        mapInfo: Map<String, String>,
        delay: Long = 0,
    ) {
        if (delay > 0) {
            // 保存数据发送到服务器
            GlobalScope.launch(Dispatchers.IO) {
                // If keys clash, the entries of mapInfo replace the base fields, because the right
                // side of + wins.
                val infoStr = toQueryString(getBaseInfo() + mapInfo)
                val logId = insertRecordLog(infoStr, 2)
                delay(delay)
                netPostAdxLogWithDbDelete(infoStr, 2, logId, 0)
            }
        } else {
            // 立即发送给服务器
            val infoStr = toQueryString(getBaseInfo() + mapInfo)
            netPostAdxMonitorLog(infoStr, 2, 0)
        }
    }

    /**
     * Same flow as reportAdxLogLog but uses type 1, which dealReportRecord uploads as its own
     * group.
     */
    fun reportAdxMonitorLog(
        mapInfo: Map<String, String>,
        delay: Long = 0,
    ) {
        if (delay > 0) {
            // 保存数据发送到服务器
            GlobalScope.launch(Dispatchers.IO) {
                val infoStr = toQueryString(getBaseInfo() + mapInfo)
                val logId = insertRecordLog(infoStr, 1)
                delay(delay)
                netPostAdxLogWithDbDelete(infoStr, 1, logId, 0)
            }
        } else {
            // 立即发送给服务器
            val infoStr = toQueryString(getBaseInfo() + mapInfo)
            netPostAdxMonitorLog(infoStr, 1, 0)
        }
    }

    /**
     * Returns the new row id, or -1 when storage is short or any step throws.
     */
    private suspend fun insertRecordLog(content: String, type: Int): Long {
        return try {
            // The lock covers only the count-and-trim step, so concurrent inserts cannot trim from
            // the same count; the insert runs after the lock is released. Example: a count of 1003
            // asks deleteOldest for 13 rows, aiming at 990 before this insert.
            mutex.lock()
            try {
                // Trim the table once it reaches 1000 records
                val count = getAdDao().countLogs()
                if (count >= 1000) {
                    getAdDao().deleteOldest(count - 990)
                }
            } finally {
                mutex.unlock()
            }
            if (!hasEnoughStorage(minBytes = 100L)) return -1L
            getAdDao().insert(ReportLogEntity(content = content, type = type))
        } catch (e: Throwable) {
            e.printStackTrace()
            -1
        }
    }

    companion object {
        /**
         * The database, DAO and mutex are shared by all instances, and the DAO is created from the
         * lazily opened database on first use.
         */
        private val reportDatabaseLazy = lazy { createReportDatabase() }
        private val adDaoLazy = lazy { createAdDao() }
        private val mutex = Mutex()

        private fun createBaseInfo(): Map<String, String> {
            val profile: Map<String, String> = mapOf(
                "eventTime" to System.currentTimeMillis().toString(),
                "role" to "pm",
                "uid" to DebugConfig.getUserInfo().uid,
            )
            return profile
        }

        private fun createReportDatabase(): ReportDatabase {
            return ReportDatabase.getDatabase(DebugConfig.getContext())
        }

        private fun createAdDao(): ReportLogDao {
            return getReportDatabase().reportDao()
        }

        private fun getReportDatabase(): ReportDatabase {
            return reportDatabaseLazy.value
        }

        private fun getAdDao(): ReportLogDao {
            return adDaoLazy.value
        }

        /**
         * Waits 30 seconds, removes rows older than seven days before time, then loads rows before
         * time. Type 1 rows form one group, and every other row goes to a second group that is
         * always sent as type 2. When both groups exist, the second group is batched in its own
         * coroutine alongside the first.
         */
        fun dealReportRecord(time: Long) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    delay(30*1000)
                    // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, so time = 1,000,000,000 removes
                    // rows before 395,200,000.
                    val last7Days = time - 7 * 24 * 60 * 60 * 1000L
                    getAdDao().deleteBefore(last7Days)
                    val allLogs = getAdDao().findBefore(time)
                    val retryList: MutableList<ReportLogEntity> = allLogs.toMutableList()
                    val uploadList = mutableListOf<ReportLogEntity>()
                    for (item in retryList) {
                        if (item.type == 1) {
                            uploadList.add(item)
                        }
                    }
                    retryList.removeAll(uploadList)
                    if (uploadList.isNotEmpty() && retryList.isNotEmpty()) {
                        splitBatches(uploadList, 1)
                        GlobalScope.launch(Dispatchers.IO) {
                            splitBatches(retryList, 2)
                        }
                    } else if (uploadList.isNotEmpty()) {
                        splitBatches(uploadList, 1)
                    } else if (retryList.isNotEmpty()) {
                        splitBatches(retryList, 2)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Fills batches greedily in list order, counting UTF-8 bytes plus 3 for each "@@\n"
         * between items. Example: items of 600,000 and 500,000 bytes give 600,000 + 3 + 500,000 =
         * 1,100,003, which is not under 1,047,552. The first item then closes its batch and the
         * second starts a new one.
         */
        private fun splitBatches(list: List<ReportLogEntity>, type: Int) {

            // Each batch stays below 1047552 bytes (1023 KiB)
            val batches = mutableListOf<List<ReportLogEntity>>()
            val currentBatch = mutableListOf<ReportLogEntity>()
            var currentSize = 0L
            for (content in list) {
                val contentSize =
                    content.content.toByteArray(Charsets.UTF_8).size.toLong()
                val separatorSize = if (currentBatch.isEmpty()) 0L else 3L
                if (currentSize + separatorSize + contentSize < 1047552) {
                    currentBatch.add(content)
                    currentSize += separatorSize + contentSize
                } else {
                    if (currentBatch.isNotEmpty()) {
                        batches.add(currentBatch.toList())
                    }
                    currentBatch.clear()
                    currentSize = 0L
                    // An item that alone reaches the limit joins no batch, so this pass neither
                    // sends it nor deletes its row.
                    if (contentSize < 1047552) {
                        currentBatch.add(content)
                        currentSize = contentSize
                    }
                }
            }
            if (currentBatch.isNotEmpty()) {
                batches.add(currentBatch)
            }

            // Each batch is posted on its own, and only that batch's rows are deleted when its
            // post succeeds.
            for (batch in batches) {
                val sb = StringBuilder()
                batch.forEachIndexed { index, content ->
                    sb.append(content.content)
                    if (index < batch.size - 1) {
                        sb.append("@@\n")
                    }
                }
                netPostBatchAdxLog(sb.toString(), type, batch, 0)
            }
        }

        /**
         * Same trim and storage check as insertRecordLog, but it returns the launched Job and logs
         * errors only in debug builds.
         */
        fun insertRecordLogAsync(content: String, type: Int): Job {
            return GlobalScope.launch(Dispatchers.IO) {
                try {
                    mutex.withLock {
                        val count = getAdDao().countLogs()
                        if (count >= 1000) {
                            getAdDao().deleteOldest(count - 990)
                        }
                    }
                    if (!hasEnoughStorage(minBytes = 100L)) return@launch
                    getAdDao().insert(ReportLogEntity(content = content, type = type))
                } catch (e: Throwable) {
                    if (DebugConfig.isDebug()) {
                        AlraToLogger.debug("insertRecordLog error:" + e.message)
                    }
                }
            }
        }

        /**
         * end receives true from the success listener, and false from the error listener or when
         * building or posting the request throws.
         */
        fun netPostAdxLog(content: String, type: Int, end: (Boolean) -> Unit) {
            try {
                val request = ReportAdxLogModel.AdHitLogRequest.create(content, type)
                Net.post(
                    null,
                    request,
                    AdxLogSuccessListener(end),
                    AdxLogErrorListener(end)
                )
            } catch (e: Exception) {
                if (DebugConfig.isDebug()) {
                    AlraToLogger.error("ReportInfo:error:$e")
                }
                end.invoke(false)
            }
        }

        /**
         * timestamp counts attempts and starts at 0 from every caller.
         */
        private fun netPostAdxLogWithDbDelete(content: String, type: Int, logId: Long, timestamp: Int) {
            netPostAdxLog(content, type) {
                adxLogRetryCallback(timestamp, content, type, logId, it)
            }
        }

        private fun netPostAdxMonitorLog(content: String, type: Int, timestamp: Int) {
            netPostAdxLog(content, type) {
                monitorRetryCallback(timestamp, content, type, it)
            }
        }

        private fun netPostBatchAdxLog(content: String, type: Int, list: List<ReportLogEntity>, timestamp: Int) {
            netPostAdxLog(content, type) {
                batchRetryCallback(timestamp, content, type, list, it)
            }
        }

        /**
         * Attempts 0, 1 and 2 allow three sends at most, and after the third failure the stored
         * row stays for dealReportRecord.
         */
        private fun adxLogRetryCallback(timestamp: Int, content: String, type: Int, logId: Long, success: Boolean) {
            if (success) {
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        getAdDao().deleteById(logId)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            } else if (timestamp < 2) {
                netPostAdxLogWithDbDelete(content, type, logId, timestamp + 1)
            }
        }

        /**
         * After three failed immediate sends, the content is stored so a later dealReportRecord
         * pass can upload it.
         */
        private fun monitorRetryCallback(timestamp: Int, content: String, type: Int, success: Boolean) {
            if (success) {
                // 不做任何处理
            } else if (timestamp < 2) {
                netPostAdxMonitorLog(content, type, timestamp + 1)
            } else {
                insertRecordLogAsync(content, type)
            }
        }

        /**
         * A retry resends the same joined string with the same rows, and after three failures all
         * of those rows stay stored.
         */
        private fun batchRetryCallback(timestamp: Int, content: String, type: Int, list: List<ReportLogEntity>, success: Boolean) {
            if (success) {
                GlobalScope.launch(Dispatchers.IO) {
                    // Each delete has its own try, so one failing row does not stop the remaining
                    // deletes.
                    list.forEach {
                        try {
                            getAdDao().deleteById(it.id)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            } else if (timestamp < 2) {
                netPostBatchAdxLog(content, type, list, timestamp + 1)
            }
        }
    }

    /**
     * Any response counts as success, including null, and the body is not inspected.
     */
    private class AdxLogSuccessListener(private val callback: (Boolean) -> Unit) : Net.SuccessListener<ReportAdxLogModel>() {
        override fun onResponse(response: ReportAdxLogModel?) {
            callback(true)
        }
    }

    private class AdxLogErrorListener(private val callback: (Boolean) -> Unit) : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            callback(false)
        }
    }
}

/** The app's files folder has at least minBytes free. */
private fun hasEnoughStorage(minBytes: Long): Boolean =
    StatFs(DebugConfig.getContext().filesDir.path).availableBytes >= minBytes
