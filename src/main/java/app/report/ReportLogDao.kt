/*
 * Declares the suspend Room queries on report_logs: an insert that returns the new row id, a row
 * count, rows older than a timestamp listed oldest first, and deletes by id, by age or of the
 * lowest ids.
 */
package app.report

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ReportLogDao {

    @Insert
    suspend fun insert(reportLogEntity: ReportLogEntity): Long

    @Query("SELECT COUNT(*) FROM report_logs")
    suspend fun countLogs(): Int

    /**
     * Only strictly earlier rows match, so a row stamped exactly at timestamp is left out.
     */
    @Query("SELECT * FROM report_logs WHERE create_time < :timestamp ORDER BY create_time ASC")
    suspend fun findBefore(timestamp: Long): List<ReportLogEntity>

    @Query("DELETE FROM report_logs WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM report_logs WHERE create_time < :expireTime")
    suspend fun deleteBefore(expireTime: Long)

    @Query("DELETE FROM report_logs WHERE id IN (SELECT id FROM report_logs ORDER BY id ASC LIMIT :count)")
    suspend fun deleteOldest(count: Int)
}
