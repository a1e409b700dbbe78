/*
 * Chains one server post per unsynced type into a Completable that runs them one after another.
 * After each post succeeds, that type's local unlocks are overwritten with the server's
 * identifiers and generation. A failed post ends the chain, so later types are not posted.
 */
package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Posts the unlockables that UnlockableOperationsCallable found unsynced, and takes the server's
 * answer as the synced state of each type.
 */
internal class UnlockableOperationsFunction(private val mapper: RunsSyncMapper) : Function<List<Pair<RunRequestManager.UNLOCKABLE_TYPE, UnlockablesInfoTransport>>, CompletableSource> {
    override fun apply(unsynced: List<Pair<RunRequestManager.UNLOCKABLE_TYPE, UnlockablesInfoTransport>>): CompletableSource {
        val controller = mapper.controller
        // An empty list completes at once. Missing identifiers or generation in a reply are stored
        // as an empty set and an empty generation.
        return Completable.concat(unsynced.map { (type, info) ->
            controller.mZombieLinkClientProxy.postUnlockable(type, info).doOnSuccess { synced ->
                controller.mPlayerManager.getUnlocksController(type)
                    .updateWithSynced(synced.identifiers ?: setOf(), synced.generation ?: "")
            }.ignoreElement()
        })
    }
}
