/*
 * Serializable shape of a single entitlement record for kotlinx.serialization. It uses snake_case
 * field names and ISO-8601 text for both instants.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.account

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only origin, isSandbox and validFrom must be present. The other fields fall back to null or an
 * empty addon list when their keys are absent.
 */
@Serializable
public class EntitlementTransport(
    public val origin: String,
    @SerialName("is_sandbox")
    public val isSandbox: Boolean,
    @SerialName("valid_from")
    @Serializable(with = InstantIso8601Serializer::class)
    public val validFrom: Instant,
    @SerialName("valid_to")
    @Serializable(with = InstantIso8601Serializer::class)
    public val validTo: Instant? = null,
    @SerialName("vendor_product_id")
    public val vendorProductId: String? = null,
    @SerialName("vendor_transaction_id")
    public val vendorTransactionId: String? = null,
    @SerialName("vendor_original_transaction_id")
    public val vendorOriginalTransaction_id: String? = null,
    public val addons: List<Addon> = listOf()
) {
    /**
     * Addons use the lowercase names set by SerialName. Under default settings, any other input
     * value fails decoding.
     */
    @Serializable
    public enum class Addon {
        @SerialName("vip")
        VIP,
        @SerialName("founder")
        Founder
    }
}
