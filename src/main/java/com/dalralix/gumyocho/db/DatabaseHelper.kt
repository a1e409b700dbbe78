/*
 * Builds a GumyochoDB from the driver and exposes its five query groups. Writes run as
 * transactions that first switch to the given background dispatcher through
 * transactionWithContext, so suspending callers wait without doing database work on their own
 * thread.
 */
package com.dalralix.gumyocho.db

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransactionWithoutReturn
import com.squareup.sqldelight.db.SqlDriver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DatabaseHelper(sqlDriver: SqlDriver, val backgroundDispatcher: CoroutineDispatcher) {

  val dbRef: GumyochoDB = GumyochoDB(sqlDriver)

  /**
   * Each getter reads from dbRef on every access instead of storing its own reference.
   */
  val newsQueries get() = dbRef.newsRecordQueries
  val bundleQueries get() = dbRef.bundleRecordQueries
  val assetQueries get() = dbRef.assetRecordQueries
  val collectionQueries get() = dbRef.collectionRecordQueries
  val screenQueries get() = dbRef.screenRecordQueries

  /**
   * runs [action] inside a transaction on the background dispatcher
   */
  suspend fun doInTransaction(action: () -> Unit) {
    dbRef.transactionWithContext(backgroundDispatcher) {
      action()
    }
  }

  /**
   * deletes all the data in a single transaction
   */
  suspend fun deleteAllContent() {
    // All five tables are cleared in a single transaction, so an exception in any delete rolls
    // back the earlier ones.
    dbRef.transactionWithContext(backgroundDispatcher) {
      newsQueries.deleteAll()
      collectionQueries.deleteAll()
      screenQueries.deleteAll()
      assetQueries.deleteAll()
      bundleQueries.deleteAll()
    }
  }

}

/**
 * Moves to the context with withContext and runs transaction there, passing noEnclosing through;
 * the call resumes only after the transaction has finished.
 */
suspend fun Transacter.transactionWithContext(
  context: CoroutineContext,
  noEnclosing: Boolean = false,
  body: TransactionWithoutReturn.() -> Unit
) {
  return withContext(context) {
    transaction(noEnclosing, body)
  }
}
