/*
 * Keeps launch-related values in one private preferences file: the last saved clipboard text and
 * per-id exposure counts for home invitations. Exposure records are stored as a JSON list and
 * rebuilt into a queue ordered by ByTimeoutComparator on every read. recordInvitationShow writes
 * that list back after each show, and shouldShowInvitation reads the same data to limit display by
 * maxExposeCount.
 */
package com.bridania.atp.manager

import android.content.Context
import androidx.core.content.edit
import app.AppContext
import com.google.gson.reflect.TypeToken
import com.dradenor.gson.GsonUtils
import model.sort.ByTimeoutComparator
import model.sort.InvitationRecord
import java.util.concurrent.PriorityBlockingQueue

object SpInvitationManager {

    private const val SP_NAME = "launch_sp"
    private const val CLIPBOARD_CONTENT = "clipboard_content"
    private const val SP_HOME_OPERATION_KEY = "homeOperationShow"

    fun isClipboardContentMatch(clip: String): Boolean {
        val sp = AppContext.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        return sp.getString(CLIPBOARD_CONTENT, "") == clip
    }

    /**
     * For example, with maxExposeCount 3, a stored count of 2 allows showing and a count of 3
     * blocks it; an id with no record is always allowed.
     */
    fun shouldShowInvitation(context: Context, id: Long, maxExposeCount: Int): Boolean {
        val queue = getHomeOperationShowTime(context)
        val record = queue.find { it.id == id }
        return record == null || record.count < maxExposeCount
    }

    fun recordInvitationShow(context: Context, id: Long) {
        val queue = getHomeOperationShowTime(context)
        val record = queue.find { it.id == id }
        if (record == null) {
            // A new id starts with count 1, since this call is its first show.
            queue.offer(InvitationRecord(System.currentTimeMillis(), id, 1))
        } else {
            // 更新时间和次数
            record.time = System.currentTimeMillis()
            record.count++
        }
        // At most one element, the head by ByTimeoutComparator, is removed per call; that keeps
        // the size at 50 because each call adds at most one record.
        if (queue.size > 50) {
            queue.poll() // 保持队列大小限制
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit {
            putString(SP_HOME_OPERATION_KEY, GsonUtils.toJson(queue))
        }
    }

    fun saveClipboardContent(clip: String) {
        AppContext.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit {
            putString(CLIPBOARD_CONTENT, clip)
        }
    }

    fun getHomeOperationShowTime(context: Context): PriorityBlockingQueue<InvitationRecord> {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val jsonStr = sp.getString(SP_HOME_OPERATION_KEY, "")
        // Each call builds a new queue from storage, so edits to the returned queue persist only
        // if they are written back, as recordInvitationShow does.
        return PriorityBlockingQueue<InvitationRecord>(50 , ByTimeoutComparator()).apply {
            val listType = object : TypeToken<List<InvitationRecord>>() {}.type
            try {
                val records = GsonUtils.fromJsonSafe<List<InvitationRecord>>(jsonStr, listType)
                records?.forEach { offer(it) }
            } catch (e: Throwable) {
                // Deletes the stored JSON so the value that failed to parse is not read again.
                sp.edit {
                    remove(SP_HOME_OPERATION_KEY)
                }
            }
        }
    }
}
