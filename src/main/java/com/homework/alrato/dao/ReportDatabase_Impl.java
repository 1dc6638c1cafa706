/*
 * createOpenHelper gives Room a delegate that creates, drops and checks report_logs; reportDao
 * builds one ReportLogDaoImpl on first use; clearAllTables empties the table, then checkpoints and
 * compacts the file. The CREATE statement, the expected columns in onValidateSchema and the
 * identity hash must all describe the same schema.
 */
package com.homework.alrato.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import app.report.ReportLogDao;
import app.report.ReportLogDaoImpl;

/**
 * The implementation Room's builder looks up for ReportDatabase (its name plus "_Impl"): creates
 * and checks the report_logs table and hands out the DAO. Written out here because the build runs
 * no annotation processor.
 */
public final class ReportDatabase_Impl extends ReportDatabase {
    /**
     * Set once by reportDao; volatile so a thread on the unlocked fast path sees a fully built
     * instance.
     */
    private volatile ReportLogDao _reportLogDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room stores the identity hash passed at the end of this block and compares it on later
        // opens; a file holding another hash is rejected, so a schema change needs a new hash and
        // a version above 1.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `report_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `report_logs`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each column gives name, type, not-null, position in the primary key (1 for id, 0
                // for the rest) and no default; the table has no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
                _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _info = new TableInfo("report_logs", _columns, new HashSet<>(0), new HashSet<>(0));
                // TableInfo.read reads the live table from the file; any difference in a column's
                // type, nullability or key position fails the check, and Room refuses the
                // database.
                final TableInfo _existing = TableInfo.read(_db, "report_logs");
                if (!_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "report_logs(app.report.ReportLogEntity).\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "report_logs_v1", "report_logs_v1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "report_logs");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Going through RoomDatabase's begin and end, rather than the raw database, lets the
            // invalidation tracker see the delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `report_logs`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint first moves pending pages into the main file; VACUUM then
            // shrinks it, and is skipped inside an outer transaction, where SQLite rejects it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    public ReportLogDao reportDao() {
        // Double-checked locking: the fast path skips the lock once built, and the second check
        // keeps two threads from building two instances.
        if (_reportLogDao != null) {
            return _reportLogDao;
        }
        synchronized (this) {
            if (_reportLogDao == null) {
                _reportLogDao = new ReportLogDaoImpl(this);
            }
            return _reportLogDao;
        }
    }
}
