/*
 * Holds the fields shown for one episode in a list as an immutable NcsDocument subtype, plus one
 * flag derived from its entitlement set and cached after first read.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.membership.Entitlements

data class NcsEpisodeListItem(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val relationships: NcsEpisode.Relationships? = null,
    val brand: Identifier.NcsDocument,
    val icons: List<NcsIcon>?,
    val title: LocalizedString,
    val subtitle: LocalizedString?,
    val playerShortCode: String,
    val playerCode: String,
    val banner: Identifier.NcsAsset,
    val teaser: LocalizedString?,
    val summary: LocalizedString?,
    val listIcon: NcsEpisode.ListIcon?,
    val entitlements: Set<Entitlements.EntitlementId>
) : NcsDocument() {

    /**
     * True when the entitlements include the ZR weekly unlock.
     */
    val isEligibleForUnlocking: Boolean by lazy {
        // An empty entitlement set yields false; lazy caches the result, which stays valid because
        // entitlements is a read-only val.
        entitlements.contains(Entitlements.EntitlementId.ZRWeeklyUnlock)
    }
}
