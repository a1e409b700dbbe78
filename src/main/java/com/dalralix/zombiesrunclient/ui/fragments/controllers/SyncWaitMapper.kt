/*
 * Ignores the incoming Boolean and switches to the syncing stream, letting through only false
 * values, so the chain goes on once syncing stops.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class SyncWaitMapper(
        private val environment: Environment):
        Function<Boolean, Flowable<Boolean>> {
    override fun apply(t: Boolean): Flowable<Boolean> {
        return environment.playerManager.zombieLinkController.isSyncing.filter(NotSyncingPredicate)
    }
}
