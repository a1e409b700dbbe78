package com.dalralix.database.orm

import android.os.Handler
import android.os.Looper
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers

/**
 * Database work runs on one shared single-thread scheduler, so tasks execute one at a time in
 * submission order.
 */
class DatabaseAccessCoordinator<Database: OrmDatabase?>(private val mDatabase:Database) {

    // ============ Scheduling =============
    /**
     * The scheduler we'll use
     */
    private val databaseScheduler = Schedulers.single()

    /**
     * To send something back to the UI thread
     */
    private val mUIHandler by lazy {
        // Bound to the main looper, so posted tasks run on the UI thread.
        Handler(Looper.getMainLooper())
    }

    /**
     * Returns at once. The subject receives the mapped value later on the database thread and
     * replays it to later subscribers.
     */
    fun <T : Any>createFuture(mapper: (Database) -> T): BehaviorSubject<T> {
        val future = BehaviorSubject.create<T>()
        performOnDatabase {
            future.onNext(mapper(mDatabase))
        }
        return future
    }


    fun performOnDatabase(task: (Database) -> Unit) {
        val t = task
        databaseScheduler.scheduleDirect { t(mDatabase) }
    }


    // ============= Main thread access ==========

    fun performOnMainThread(task: Runnable?) {
        if (task == null) {
            return
        }

        mUIHandler.post(task)
    }


    // ============= Testing ============

    /**
     * Meant to assert that the current thread is the [databaseScheduler]; currently does
     * nothing.
     */
    fun assertOnDatabaseThread() {
    }


    // =====================================
    companion object {
        // just to have logging when needed
        private const val DLOG = false

        private val TAG = DatabaseAccessCoordinator::class.java.simpleName
    }
}
