/*
 * Room row in report_logs that stores a log's content, type and creation time.
 */
package app.report

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 makes Room auto-generate the key on insert.
 */
@Entity(tableName = "report_logs")
data class ReportLogEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,

    @ColumnInfo(name = "content")
    val content: String,

    @ColumnInfo(name = "type")
    val type: Int,

    @ColumnInfo(name = "create_time")
    val createTime: Long = System.currentTimeMillis()
)
