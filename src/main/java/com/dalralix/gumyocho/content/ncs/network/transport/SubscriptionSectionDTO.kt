/*
 * Carries a subscription call-to-action screen section, serialized under subscription_cta, with
 * its type read from the cta_type key.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("subscription_cta")
class SubscriptionSectionDTO(
    override val schema: String = "subscription_cta",
    @SerialName("cta_type") val ctaType: String,
) : ScreenSectionDTO()
