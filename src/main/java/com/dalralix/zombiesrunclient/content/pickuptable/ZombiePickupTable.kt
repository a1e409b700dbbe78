/*
 * Exposes a list of supply pickup frequencies, resolved from scripts against a supply repository,
 * through the PickupTable interface. The list is built on the first read of pickupDetails and
 * cached in a private field, so later reads return that same list even if the repository changes
 * afterwards. toString reads pickupDetails and so also triggers the build.
 */
package com.dalralix.zombiesrunclient.content.pickuptable

import com.dalralix.gameengine.content.PickupFrequency
import com.dalralix.gameengine.content.PickupTable
import com.dalralix.zombiesrunclient.content_refactor.repositories.SupplyRepository

class ZombiePickupTable(
    val identifier: String,
    private val scripts: List<SupplyPickupFrequencyScript>,
    private val supplyRepository: SupplyRepository
) : PickupTable {

    override val id: String
        get() = identifier

    /**
     * Null until pickupDetails is first read; holds the cached list from then on.
     */
    private var mPickupDetails: MutableList<PickupFrequency>? = null

    // Built once on first access; scripts whose supply is unknown to the repository are skipped.
    override val pickupDetails: List<PickupFrequency>
        get() {
            // Copying the field into a local lets the null check smart-cast it, and the same list
            // is filled and then returned.
            var result = mPickupDetails
            if (result == null) {
                result = mutableListOf()
                scripts.forEach { frequency ->
                    val supply = supplyRepository.getSupply(frequency.supply)
                    if (supply != null) {
                        result.add(
                            ZombiePickupFrequency(
                                supply,
                                frequency.pickupEventsPerHour
                            )
                        )
                    }
                }
                mPickupDetails = result
            }
            return result
        }

    override fun toString(): String {
        return "<PickupTable $identifier count: ${pickupDetails.size}>"
    }
}
