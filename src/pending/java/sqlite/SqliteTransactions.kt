/*
 * Static wrappers over SupportSQLiteDatabase. The two transaction starters call the database
 * directly. execSql always throws UnsupportedOperationException, and isWriteAheadSupported always
 * returns false without touching the database.
 */
package sqlite

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteTransactionListener
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteTransactions {
    /**
     * 在给定数据库上开始事务。
     */
    fun beginTransaction(database: SupportSQLiteDatabase) {
        // Callers must end the transaction themselves, because nothing here marks it successful or
        // ends it.
        database.beginTransaction()
    }

    /**
     * 在给定数据库上开始带监听器的事务。
     */
    fun beginTransactionWithListener(
        database: SupportSQLiteDatabase,
        transactionListener: SQLiteTransactionListener
    ) {
        // The listener is notified when this transaction begins, commits or rolls back.
        database.beginTransactionWithListener(transactionListener)
    }

    /**
     * 默认不支持，始终抛出 [UnsupportedOperationException]。
     */
    fun execSql(
        database: SupportSQLiteDatabase,
        sql: String,
        @SuppressLint("ArrayReturn") os: Array<Any>
    ) {
        throw UnsupportedOperationException()
    }

    fun isWriteAheadSupported(database: SupportSQLiteDatabase): Boolean {
        return false
    }
}
