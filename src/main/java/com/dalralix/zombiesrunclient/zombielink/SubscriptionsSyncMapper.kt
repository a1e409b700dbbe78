/*
 * Reconciles the server's email subscription list with the subscriptions stored in the player's
 * account record. Each server entry is matched to a local entry by listId and resolved through the
 * controller's sync status check, which keeps either the server copy or the local copy. When any
 * local copy wins, those copies are pushed, and then the server's full list is fetched and saved
 * in place of the merged list. Otherwise the merged list is saved as it is.
 */
package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.auth.EmailSubscriptionTransport
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController.SyncStateResolution
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscriptionList
import com.dalralix.zombiesrunclient.zombielink.transport.asSnapshot
import com.dalralix.zombiesrunclient.zombielink.transport.toTransport
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

class SubscriptionsSyncMapper(private val controller: PlayerZombieLinkController) : Function<List<EmailSubscriptionTransport>, CompletableSource> {
    override fun apply(transports: List<EmailSubscriptionTransport>): CompletableSource {

        val currentZombieLinksAccountRecord = controller.mPlayerRecord.zombieLinkAccountRecord
        val currentZombieLinksAccountRecordSubscriptions: MutableList<EmailSubscription> = currentZombieLinksAccountRecord.emailSubscriptions
        // If two local entries share a listId, associateBy keeps the last one.
        val currentZombieLinksAccountRecordSubscriptionsById: MutableMap<String?, EmailSubscription> = currentZombieLinksAccountRecordSubscriptions
                .associateBy { it.listId }
                .toMutableMap()

        // Only entries named in the server list are added here, so a local entry whose listId the
        // server doesn't return is left out of whatever gets saved.
        val updatedSubscriptions: EmailSubscriptionList = EmailSubscriptionList()
        var isChanged = false

        val pushTransportRequests: MutableList<Completable> = ArrayList()
        transports.forEach { trans ->
            val record = currentZombieLinksAccountRecordSubscriptionsById[trans.listId]

            // A server entry with no local match is always taken from the server, so PUSH_CHANGES
            // can only come with a non-null record.
            val resolution = if(record == null)
                SyncStateResolution.UPDATE_LOCAL
            else controller.resolveSyncStatus(
                record.hasLocalChanges,
                record.version,
                trans.version,
                { (record.toTransport().copy(version = null) == trans.copy(version = null)) }
            )

            when(resolution) {
                SyncStateResolution.RESOLVE_CONFLICT,
                SyncStateResolution.UPDATE_LOCAL -> {
                    // The incoming transport is marked clean before it is stored as a snapshot.
                    trans.hasChanges = false
                    updatedSubscriptions.add(trans.asSnapshot())
                }
                SyncStateResolution.PUSH_CHANGES -> {
                    record?.let {
                        updatedSubscriptions.add(it)
                        /**
                         * The local copy is kept and its push is queued; isChanged then switches
                         * the return to the fetch path below.
                         */
                        pushTransportRequests.add(controller.mZombieLinkClientProxy.pushEmailSubscription(it.toTransport()))
                        isChanged = true
                    }
                }
                else -> {
                    trans.hasChanges = false
                    updatedSubscriptions.add(trans.asSnapshot())
                }
            }

        }

        //Perform local saves
        val localCompletable = Completable.concat(pushTransportRequests).andThen(
            Completable.fromAction { controller.saveEmailSubscriptions(updatedSubscriptions) }
        )

        // On the push path updatedSubscriptions is not saved; the list fetched after the pushes is
        // stored instead, with every entry marked clean.
        return if(isChanged) {
            //Push local changes, then store the server's resulting list
            Completable.concat(pushTransportRequests).andThen(
                controller.mZombieLinkClientProxy.fetchEmailSubscriptions().doOnSuccess { fetched ->
                    val fetchedTransformed = EmailSubscriptionList()
                    fetchedTransformed.addAll(fetched.map {
                        it.hasChanges = false
                        it.asSnapshot()
                    })
                    controller.saveEmailSubscriptions(fetchedTransformed)
                }.ignoreElement()
            )
        } else {
            // On this path pushTransportRequests is empty, so the concat completes at once and
            // only the save runs, when the Completable is subscribed.
            localCompletable //Save local data if the fetch isn't necessary
        }
    }
}
