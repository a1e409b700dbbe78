package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** `subscription_cta` section. */
@SerialName("subscription_cta")
@Serializable
data class SubscriptionSectionDTO(
    override val schema: String = "subscription_cta",
    @SerialName("cta_type") val ctaType: String,
) : ScreenSectionDTO()
