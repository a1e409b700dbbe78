/*
 * Models a membership entitlement with a validity window and addon flags, and orders entitlements
 * so the best one can be picked. isValid reads appTime on each access, so the ordering can shift
 * over time.
 */
package com.dalralix.gumyocho.models.membership

import com.dalralix.gumyocho.core.appTime
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
public class Entitlement(
    public val idString: String? = null,
    public val origin: String,
    public val isSandbox: Boolean,
    public val validFrom: Instant,
    public val validTo: Instant? = null,
    public val vendorProductId: String? = null,
    public val vendorTransactionId: String? = null,
    public val vendorOriginalTransaction_id: String? = null,
    public val addons: Set<EntitlementAddon> = emptySet()
) : Comparable<Entitlement> {
    @Serializable
    public enum class EntitlementAddon {
        VIP,
        Founder
    }

    public val isVip: Boolean
        get() = addons.contains(EntitlementAddon.VIP)

    public val isFounder: Boolean
        get() = addons.contains(EntitlementAddon.Founder)

    public val isValid: Boolean
        get() {
            // Both ends are inclusive and compared in whole seconds, and a null validTo never
            // expires.
            val now = appTime().epochSeconds
            return now >= validFrom.epochSeconds && (validTo == null || now <= validTo.epochSeconds)
        }

    public fun getHigher(other: Entitlement?): Entitlement {
        // A null other yields this, and on a tie maxOf keeps this.
        return other?.let { maxOf(this, it) } ?: this
    }

    /**
     * Ranks by validity, then any addon, then the later validTo (null counts as earliest), then
     * the later validFrom. For example, validTo 10 ranks below validTo 20.
     */
    override fun compareTo(other: Entitlement): Int {
        return when {
            this.isValid && !other.isValid -> 1
            !this.isValid && other.isValid -> -1
            this.addons.isNotEmpty() && other.addons.isEmpty() -> 1
            this.addons.isEmpty() && other.addons.isNotEmpty() -> -1
            (this.validTo ?: Instant.DISTANT_PAST) > (other.validTo ?: Instant.DISTANT_PAST) -> 1
            (this.validTo ?: Instant.DISTANT_PAST) < (other.validTo ?: Instant.DISTANT_PAST) -> -1
            this.validFrom > other.validFrom -> 1
            this.validFrom < other.validFrom -> -1
            else -> 0
        }
    }
}
