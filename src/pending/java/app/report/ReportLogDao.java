package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Dao
public interface ReportLogDao {

    @Insert
    Object insert(ReportLogEntity reportLogEntity, Continuation<? super Long> continuation);

    @Query("SELECT COUNT(*) FROM report_logs")
    Object countLogs(Continuation<? super Integer> continuation);

    /**
     * The less-than test is strict, so rows stamped exactly at timestamp are kept out. Results
     * come oldest first.
     */
    @Query("SELECT * FROM report_logs WHERE create_time < :timestamp ORDER BY create_time ASC")
    Object findBefore(long timestamp, Continuation<? super List<ReportLogEntity>> continuation);

    @Query("DELETE FROM report_logs WHERE id = :id")
    Object deleteById(long id, Continuation<? super Unit> continuation);

    @Query("DELETE FROM report_logs WHERE create_time < :expireTime")
    Object deleteBefore(long expireTime, Continuation<? super Unit> continuation);

    /**
     * Removes the first count rows by ascending id, not by create_time. A count of zero removes
     * nothing, and in SQLite a negative LIMIT means no limit.
     */
    @Query("DELETE FROM report_logs WHERE id IN (SELECT id FROM report_logs ORDER BY id ASC LIMIT :count)")
    Object deleteOldest(int count, Continuation<? super Unit> continuation);
}
