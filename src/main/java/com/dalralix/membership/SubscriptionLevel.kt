package com.dalralix.membership

/**
 * NONE is the first entry, so its ordinal is zero.
 */
enum class SubscriptionLevel {
    NONE,
    PRO,
    LEGACY,
    VIP
}
