package app.report;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ReportLogDaoImpl implements ReportLogDao {
    public final RoomDatabase database;
    public final EntityInsertAdapter<ReportLogEntity> insertAdapter = new EntityInsertAdapter<ReportLogEntity>() {
        public void bind(@NonNull SQLiteStatement statement, @NonNull ReportLogEntity entity) {
            statement.bindLong(1, entity.getLogId());
            // A null content is bound as SQL NULL, and findBefore maps it back to null.
            if (entity.getContent() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, entity.getContent());
            }
            statement.bindLong(3, entity.getType());
            statement.bindLong(4, entity.getCreateTime());
        }

        @NonNull
        public String createQuery() {
            // nullif(?, 0) sends a logId of 0 as NULL, so the database can assign the id. Any
            // other id is inserted as given, and under OR ABORT a constraint conflict fails the
            // whole statement.
            return "INSERT OR ABORT INTO `report_logs` (`id`,`content`,`type`,`create_time`) VALUES (nullif(?, 0),?,?,?)";
        }
    };

    public ReportLogDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object insert(final ReportLogEntity reportLogEntity, Continuation<? super Long> continuation) {
        // The flags ask for a writable connection inside a transaction. The result is the new row
        // id.
        return DBUtil.performSuspending(this.database, false, true, connection -> insertAndReturnId(reportLogEntity, connection), continuation);
    }

    public final Long insertAndReturnId(ReportLogEntity reportLogEntity, SQLiteConnection connection) {
        return this.insertAdapter.insertAndReturnId(connection, reportLogEntity);
    }

    @Override
    public Object countLogs(Continuation<? super Integer> continuation) {
        // Reads use a read-only connection and no transaction.
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement _stmt = connection.prepare("SELECT COUNT(*) FROM report_logs");
            try {
                // COUNT(*) yields exactly one non-null row. The long result is narrowed to int.
                return (_stmt.step() && !_stmt.isNull(0)) ? Integer.valueOf((int) _stmt.getLong(0)) : null;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object findBefore(final long timestamp, Continuation<? super List<ReportLogEntity>> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> {
            SQLiteStatement _stmt = connection.prepare("SELECT * FROM report_logs WHERE create_time < ? ORDER BY create_time ASC");
            try {
                _stmt.bindLong(1, timestamp);
                // Columns are looked up by name because SELECT * order follows the table. A
                // missing column throws here, before any row is read.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int _columnIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_time");
                List<ReportLogEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // type is stored as a long and narrowed to int.
                    ReportLogEntity _item = new ReportLogEntity(_stmt.getLong(_columnIndexOfId), _stmt.isNull(_columnIndexOfContent) ? null : _stmt.getText(_columnIndexOfContent), (int) _stmt.getLong(_columnIndexOfType), _stmt.getLong(_columnIndexOfCreateTime));
                    _result.add(_item);
                }
                // Returns an empty list, never null, when no row matches.
                return _result;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final long id, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement _stmt = connection.prepare("DELETE FROM report_logs WHERE id = ?");
            try {
                _stmt.bindLong(1, id);
                // One step runs the DELETE. An id that matches nothing deletes no row and still
                // returns Unit.INSTANCE.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object deleteBefore(final long expireTime, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement _stmt = connection.prepare("DELETE FROM report_logs WHERE create_time < ?");
            try {
                _stmt.bindLong(1, expireTime);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }

    @Override
    public Object deleteOldest(final int count, Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            SQLiteStatement _stmt = connection.prepare("DELETE FROM report_logs WHERE id IN (SELECT id FROM report_logs ORDER BY id ASC LIMIT ?)");
            try {
                // count is widened to long for binding. A negative value deletes every row.
                _stmt.bindLong(1, count);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, continuation);
    }
}
