/*
 * Pulls the player's account profile from the remote API and merges it into the locally stored
 * account record. sync requests the profile first and only on success requests entitlements, then
 * applies username, email and entitlements in a single repository update. An Empty or Error
 * profile result returns at once without touching the repository. A failed entitlement request is
 * not fatal: it logs a warning and leaves the stored entitlements unchanged.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.membership.Entitlement
import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.EntitlementTransport
import org.koin.core.component.KoinComponent

internal class ProfileSyncer(
    private val api: ZombieLinkApi,
    private val repository: GycPlayerRepository,
) : Syncer<GycZombieLinkAccountRecord>, KoinComponent {
    private val logger by injectLogger("ProfileSyncer")

    override suspend fun sync(): SyncResult<GycZombieLinkAccountRecord> {
        val getMeResult = api.getMe()

        when (getMeResult) {
            NetworkState.Empty -> {
                return emptySyncResult
            }

            is NetworkState.Error -> {
                return getMeResult.toSyncResult()
            }

            is NetworkState.Success -> {
                // Runs only after the profile call succeeded; null here means the entitlement call
                // gave Empty, Error or an empty map.
                val entitlements = getEntitlements()
                // The copy keeps every other field of the stored record, and a null entitlements
                // value falls back to the stored one, so a failed entitlement call never clears
                // it.
                repository.updateZombieLinkAccountRecord {
                    it.copy(
                        username = getMeResult.data.username,
                        email = getMeResult.data.email,
                        entitlements = entitlements ?: it.entitlements
                    )
                }
                return SyncResult.Success
            }
        }
    }

    /**
     * Converts the transport map entry by entry, keeping each raw key as the entitlement's id
     * string.
     */
    private suspend fun getEntitlements(): Entitlements? {
        return when (val getentitlementResult = api.getEntitlements()) {
            NetworkState.Empty -> {
                logger.w { "Error getting Entitlements information." }
                null
            }

            is NetworkState.Error -> {
                logger.w { "Error getting Entitlements information." }
                null
            }

            is NetworkState.Success -> {
                val parsedEntitlements =
                    getentitlementResult.data.entitlements.mapValues { (key, value) ->
                        val parsedEntitlementId = Entitlements.EntitlementId.forString(key)
                        // An unrecognized id is only logged; the entry is still kept under its raw
                        // key, so ids this code doesn't know still reach the record.
                        if (parsedEntitlementId == null) {
                            logger.w { "Failed to recognize EntitlementId: ($key)" }
                        }
                        Entitlement(
                            idString = key,
                            origin = value.origin,
                            isSandbox = value.isSandbox,
                            validFrom = value.validFrom,
                            validTo = value.validTo,
                            vendorProductId = value.vendorProductId,
                            vendorTransactionId = value.vendorTransactionId,
                            vendorOriginalTransaction_id = value.vendorOriginalTransaction_id,
                            addons = value.addons.mapTo(LinkedHashSet()) { addon ->
                                when (addon) {
                                    // Collecting into a LinkedHashSet keeps the transport order of
                                    // addons and drops repeated ones.
                                    EntitlementTransport.Addon.VIP -> Entitlement.EntitlementAddon.VIP
                                    EntitlementTransport.Addon.Founder -> Entitlement.EntitlementAddon.Founder
                                }
                            }
                        )
                    }

                // An empty map is treated like a failed call, so the entitlements already stored
                // stay in place.
                if (parsedEntitlements.isNotEmpty()) {
                    Entitlements(parsedEntitlements)
                } else {
                    null
                }
            }
        }
    }
}
