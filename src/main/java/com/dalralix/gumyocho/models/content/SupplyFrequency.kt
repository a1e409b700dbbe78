/*
 * Serializable record giving one supply's rate of pickup events per hour.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

@Serializable
data class SupplyFrequency(
    val supply: String,
    val pickupEventsPerHour: Float
)
