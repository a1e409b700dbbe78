/*
 * Wraps a SQLDelight driver in the generated DataStoreDb and sends all writes, transactions and
 * the close through one serialized dispatcher. Reads and mapping use the unrestricted dispatcher.
 * RunRecord's integer columns go through a shared Long-to-Int adapter.
 */
package com.dalralix.gumyocho.playerdatastore

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransactionWithReturn
import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.SqlDriver

import com.dalralix.gumyocho.playerdatastore.db.DataStoreDb
import com.dalralix.gumyocho.playerdatastore.db.RunRecord

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataStoreImpl(private val sqlDriver: SqlDriver, dispatcher: CoroutineDispatcher) {
    // Writes go through a single-threaded view of the dispatcher so they never run concurrently
    val writeDispatcher =
        dispatcher.takeUnless { it == Dispatchers.Unconfined }?.limitedParallelism(1) ?: dispatcher
    /**
     * Reads and mapping are not limited to one thread, so they may run in parallel with each
     * other.
     */
    val readDispatcher = dispatcher
    val mapDispatcher = dispatcher
    /**
     * Narrowing with toInt keeps only the low 32 bits, so 4294967297L decodes to 1.
     */
    private val intAdapter =
        object : ColumnAdapter<Int, Long> {
            override fun decode(databaseValue: Long): Int {
                return databaseValue.toInt()
            }

            override fun encode(value: Int): Long {
                return value.toLong()
            }
        }

    val dbRef: DataStoreDb =
        DataStoreDb(
            driver = sqlDriver,
            RunRecordAdapter =
                RunRecord.Adapter(
                    successfulChasesAdapter = intAdapter,
                    materialsAdapter = intAdapter,
                    suppliesAdapter = intAdapter,
                    stepsAdapter = intAdapter
                )
        )

    /**
     * The action runs inside transactionWithResult on writeDispatcher and its return value is
     * passed back. With noEnclosing false, a call made inside another transaction joins the outer
     * one.
     */
    suspend fun <T> doWithTransaction(action: () -> T): T {
        return dbRef.transactionResultWithContext(writeDispatcher) { action() }
    }

    suspend fun executeSql(command: String) {
        // Runs the raw SQL with zero bound parameters on the write dispatcher, outside any
        // transaction.
        withContext(writeDispatcher) { sqlDriver.execute(null, command, 0) }
    }

    suspend fun deleteContent() {
        // All six tables are cleared in one transaction, so a throw part way rolls back every
        // delete.
        doWithTransaction {
            dbRef.keyValueRecordQueries.deleteAll()
            dbRef.keyObjectRecordQueries.deleteAll()
            dbRef.intervalTrainingRecordQueries.deleteAll()
            dbRef.missionProgressRecordQueries.deleteAll()
            dbRef.seriesProgressRecordQueries.deleteAll()
            dbRef.runRecordQueries.deleteAll()
        }
    }

    suspend fun close() {
        // Runs on the write dispatcher so it does not overlap a write that is running there.
        withContext(writeDispatcher) { sqlDriver.close() }
    }

    private suspend fun Transacter.transactionWithContext(
        coroutineContext: CoroutineContext,
        noEnclosing: Boolean = false,
        body: TransactionWithoutReturn.() -> Unit
    ) {
        withContext(coroutineContext) { transaction(noEnclosing) { body(this) } }
    }

    private suspend fun <T> Transacter.transactionResultWithContext(
        coroutineContext: CoroutineContext,
        noEnclosing: Boolean = false,
        body: TransactionWithReturn<T>.() -> T
    ): T {
        return withContext(coroutineContext) { transactionWithResult(noEnclosing) { body(this) } }
    }
}
