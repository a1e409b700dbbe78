package com.dalralix.zombiesrunclient.zombielink

import android.util.Log
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Log any errors from syncing purchase information to Zombie Link
 * and then mask them, complete normally.
 *
 */
internal object PurchaseSyncErrorLogger : Function<Throwable, CompletableSource> {
    override fun apply(it: Throwable): Completable {
        Log.e(PlayerZombieLinkController.TAG, "error syncing purchase information with ZL", it)
        // Completing normally swallows the error, so a failed purchase sync never fails the
        // surrounding chain.
        return Completable.complete()
    }

}
