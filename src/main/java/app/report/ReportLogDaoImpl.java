/*
 * Implements the report log DAO over Room. Each suspend method hands its work to
 * performSuspending, which runs it on the IO dispatcher and wraps writes in a transaction. Reads
 * bind a pooled RoomSQLiteQuery, run it through DBUtil, and release it with the cursor in a
 * finally block. Inserts go through a Room insertion adapter, and deletes run SQL with bound
 * arguments on the writable database.
 */
package app.report;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class ReportLogDaoImpl implements ReportLogDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ReportLogEntity> insertAdapter;

    public ReportLogDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        // bind fills the four placeholders in the same column order that createQuery lists.
        this.insertAdapter = new EntityInsertionAdapter<ReportLogEntity>(database) {
        @Override
        public void bind(@NonNull SupportSQLiteStatement statement, @NonNull ReportLogEntity entity) {
            // nullif(?, 0) in the insert SQL turns an id of 0 into NULL, so an entity built with
            // id 0 is not stored with id 0 and gets an id chosen by the database.
            statement.bindLong(1, entity.getId());
            if (entity.getContent() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, entity.getContent());
            }
            // The int type is widened to a long here, and findBefore narrows it back with an int
            // cast.
            statement.bindLong(3, entity.getType());
            statement.bindLong(4, entity.getCreateTime());
        }

        @NonNull
        @Override
        public String createQuery() {
            // With OR ABORT, a constraint conflict makes the statement throw, so insert never
            // marks its transaction successful and the work is rolled back.
            return "INSERT OR ABORT INTO `report_logs` (`id`,`content`,`type`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
        }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Runs one database step on the IO dispatcher and resumes the caller with its result; a write
     * runs inside a transaction.
     */
    private <T> Object performSuspending(boolean inTransaction, Function0<T> body, Continuation<? super T> continuation) {
        // withContext suspends the caller until the lambda finishes on the IO dispatcher. Its
        // Object result is either the value or the suspension marker that a Java-side suspend
        // method must return.
        return BuildersKt.withContext(Dispatchers.getIO(), (scope, c) -> {
            if (!inTransaction) {
                return body.invoke();
            }
            database.beginTransaction();
            try {
                T result = body.invoke();
                // This line is reached only after body returns, so an exception skips it and
                // endTransaction in the finally block rolls the work back.
                database.setTransactionSuccessful();
                return result;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object insert(final ReportLogEntity reportLogEntity, Continuation<? super Long> continuation) {
        // A write inside a transaction. The result is the new row id.
        return performSuspending(true, () -> insertAndReturnId(reportLogEntity), continuation);
    }

    /**
     * This runs the insert directly on the calling thread, with no dispatcher switch and no
     * transaction of its own.
     */
    public final Long insertAndReturnId(ReportLogEntity reportLogEntity) {
        return this.insertAdapter.insertAndReturnId(reportLogEntity);
    }

    @Override
    public Object countLogs(Continuation<? super Integer> continuation) {
        // Reads run without a transaction.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM report_logs", 0);
        return performSuspending(false, () -> {
            Cursor _cursor = DBUtil.query(this.database, _query, false, null);
            try {
                // COUNT(*) gives one row even on an empty table, e.g. 0 for no logs. The long
                // value is narrowed to int and boxed for the continuation.
                return (_cursor.moveToFirst() && !_cursor.isNull(0)) ? Integer.valueOf((int) _cursor.getLong(0)) : null;
            } finally {
                // The cursor is closed and the query returned to its pool even if reading throws,
                // and the released query must not be used again.
                _cursor.close();
                _query.release();
            }
        }, continuation);
    }

    @Override
    public Object findBefore(final long timestamp, Continuation<? super List<ReportLogEntity>> continuation) {
        // The query is acquired and bound on the caller's thread, and only its execution moves to
        // IO.
        final RoomSQLiteQuery _query = RoomSQLiteQuery.acquire("SELECT * FROM report_logs WHERE create_time < ? ORDER BY create_time ASC", 1);
        _query.bindLong(1, timestamp);
        return performSuspending(false, () -> {
            Cursor _stmt = DBUtil.query(this.database, _query, false, null);
            try {
                int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfContent = CursorUtil.getColumnIndexOrThrow(_stmt, "content");
                int _columnIndexOfType = CursorUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_stmt, "create_time");
                List<ReportLogEntity> _result = new ArrayList<>();
                // When no rows match, the loop never runs and the method returns an empty list,
                // not null.
                while (_stmt.moveToNext()) {
                    ReportLogEntity _item = new ReportLogEntity(_stmt.getLong(_columnIndexOfId), _stmt.isNull(_columnIndexOfContent) ? null : _stmt.getString(_columnIndexOfContent), (int) _stmt.getLong(_columnIndexOfType), _stmt.getLong(_columnIndexOfCreateTime));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
                _query.release();
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final long id, Continuation<? super Unit> continuation) {
        return performSuspending(true, () -> {
            // The DELETE runs once. An id that matches nothing deletes no row and still
            // returns Unit.
            this.database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM report_logs WHERE id = ?", new Object[]{id});
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteBefore(final long expireTime, Continuation<? super Unit> continuation) {
        return performSuspending(true, () -> {
            // A row whose create_time equals expireTime is kept: with expireTime 1000, a row at
            // 999 is deleted and a row at 1000 stays.
            this.database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM report_logs WHERE create_time < ?", new Object[]{expireTime});
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public Object deleteOldest(final int count, Continuation<? super Unit> continuation) {
        // Oldest here means lowest id, not earliest create_time: count 3 with ids 5, 7, 9 and 12
        // deletes 5, 7 and 9, and count 0 deletes nothing.
        return performSuspending(true, () -> {
            // A negative count deletes every row.
            this.database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM report_logs WHERE id IN (SELECT id FROM report_logs ORDER BY id ASC LIMIT ?)", new Object[]{count});
            return Unit.INSTANCE;
        }, continuation);
    }
}
