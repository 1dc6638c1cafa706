/*
 * Provides a Room database holding only ReportLogEntity rows and exposing them through
 * ReportLogDao; getDatabase lazily builds one process-wide instance on the application context, so
 * later calls reuse it.
 */
package com.homework.alrato.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.report.ReportLogDao
import app.report.ReportLogEntity

@Database(
    entities = [ReportLogEntity::class],
    version = 1,
    exportSchema = false
)
abstract class ReportDatabase : RoomDatabase() {

    abstract fun reportDao(): ReportLogDao

    companion object {
        @Volatile
        private var INSTANCE: ReportDatabase? = null

        fun getDatabase(context: Context): ReportDatabase {
            // Double-checked locking: the volatile read skips locking once built, and the second
            // null check inside synchronized stops two racing threads from each building a
            // database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ReportDatabase::class.java,
                    "fast_ad_report_database"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
