/*
 * Serializable account record where every field defaults to null, so a serialized form may leave
 * any of them out.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.MassUnit
import kotlinx.serialization.Serializable

@Serializable
data class GycZombieLinkAccountRecord(
    val locale: String? = null,
    val username: String? = null,
    val email: String? = null,
    val distanceUnits: DistanceUnit? = null,
    val massUnits: MassUnit? = null,
    val entitlements: Entitlements? = null
) {
    /**
     * True only when all six fields are null. For example, a record built with no arguments.
     */
    fun isEmpty(): Boolean = locale == null && username == null && email == null && distanceUnits == null && massUnits == null && entitlements == null
}
