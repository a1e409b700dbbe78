/*
 * Serializable account profile settings and email flags decoded with kotlinx.serialization.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.serialization.Serializable

/**
 * JSON keys equal the snake_case property names; the nullable fields accept JSON null.
 */
@Serializable
data class AccountProfileTransport(
    val locale: String?,
    val verified_email: Boolean,
    val send_email: Boolean,
    val distance_units: String?,
    val mass_units: String?,
    val is_subscribed_to_marketing_emails: Boolean
)
