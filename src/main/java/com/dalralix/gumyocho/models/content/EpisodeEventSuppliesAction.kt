/*
 * Holds a supplies action: the shared EpisodeEventAction fields plus a list of pickups.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventSuppliesAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val supplies: List<SupplyPickup>
) : EpisodeEventAction {

    /**
     * Identifier and quantity may each be null, so readers must handle either being absent.
     */
    data class SupplyPickup(val identifier: Identifier.NcsDocument?, val quantity: Int?)
}
