/*
 * Profile update request body; property names serve directly as JSON keys, and each value may be
 * null.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateRequest(
    val locale: String?,
    val distance_units: String?,
    val mass_units: String?
)
