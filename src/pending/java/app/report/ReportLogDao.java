package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import rm.u_2;

import vm.f;

@Dao
public interface ReportLogDao {

    @Insert
    Object insert(ReportLogEntity reportLogEntity, f<? super Long> continuation);

    @Query("SELECT COUNT(*) FROM report_logs")
    Object countLogs(f<? super Integer> continuation);

    /**
     * The less-than test is strict, so rows stamped exactly at timestamp are kept out. Results
     * come oldest first.
     */
    @Query("SELECT * FROM report_logs WHERE create_time < :timestamp ORDER BY create_time ASC")
    Object findBefore(long timestamp, f<? super List<ReportLogEntity>> continuation);

    @Query("DELETE FROM report_logs WHERE id = :id")
    Object deleteById(long id, f<? super u_2> continuation);

    @Query("DELETE FROM report_logs WHERE create_time < :expireTime")
    Object deleteBefore(long expireTime, f<? super u_2> continuation);

    /**
     * Removes the first count rows by ascending id, not by create_time. A count of zero removes
     * nothing, and in SQLite a negative LIMIT means no limit.
     */
    @Query("DELETE FROM report_logs WHERE id IN (SELECT id FROM report_logs ORDER BY id ASC LIMIT :count)")
    Object deleteOldest(int count, f<? super u_2> continuation);
}
