/*
 * Screen section with serial name "newsletter_cta" and no fields except schema, which defaults to
 * that same name.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("newsletter_cta")
data class NewsletterSectionDTO(
    override val schema: String = "newsletter_cta",
) : ScreenSectionDTO()
