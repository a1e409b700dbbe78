/*
 * Defines the fixed product code strings for billing and serves them through ProductCodeProvider.
 * Each code is built at compile time by joining a level, a frequency and, for most codes, a
 * release year with dots. The companion's lists group the codes into current, standard, VIP,
 * discount, old, legacy and MARVEL_MOVE sets. The combined lists are concatenated from these when
 * the companion is initialized. The override getters only hand back the shared lists. A code added
 * only to the standard, VIP or discount list would not appear in the combined lists.
 */
package com.dalralix.membership.client

import com.dalralix.subscriptions.billing.ProductCodeProvider

class SubscriptionCodes : ProductCodeProvider {
    companion object {
        // The first segment of the full sub sku
        const val CONTENT_SUB_SKU_STUB = "com.dalralix"

        // Frequencies
        const val MONTHLY = "month"
        const val YEARLY = "year"

        // Levels
        private const val STANDARD = "zombiesrun.subs.standard"
        private const val DISCOUNT = "zombiesrun.subs.specialdiscount"
        private const val LEGACY = "zombiesrun.subs.legacy"
        const val VIP = "zombiesrun.subs.vip"

        // Marvel Move Level
        private const val MARVEL_MOVE = "marvelmove.standard"

        // Version Years
        private const val RELEASE_2017 = "2017"
        private const val RELEASE_2019 = "2019"
        private const val RELEASE_2020 = "2020"
        private const val RELEASE_2021 = "2021"

        // Product Codes
        const val SUB_STANDARD_YEARLY_PRE_2017: String = "${STANDARD}.${YEARLY}"
        const val SUB_STANDARD_MONTHLY_PRE_2017: String = "${STANDARD}.${MONTHLY}"

        /**
         * From 2017 on, a release year segment is appended, so SUB_STANDARD_YEARLY_2017 is
         * zombiesrun.subs.standard.year.2017, while the pre-2017 codes above end at the frequency.
         */
        const val SUB_STANDARD_YEARLY_2017: String = "${STANDARD}.${YEARLY}.${RELEASE_2017}"
        const val SUB_STANDARD_MONTHLY_2017: String = "${STANDARD}.${MONTHLY}.${RELEASE_2017}"

        const val SUB_STANDARD_YEARLY_2019: String = "${STANDARD}.${YEARLY}.${RELEASE_2019}"
        /**
         * The current monthly code keeps the 2019 year, while the current yearly code below uses
         * 2021.
         */
        const val SUB_STANDARD_MONTHLY = "${STANDARD}.${MONTHLY}.${RELEASE_2019}"

        const val SUB_STANDARD_YEARLY = "${STANDARD}.${YEARLY}.${RELEASE_2021}"

        const val SUB_DISCOUNT_YEARLY_2017: String = "${DISCOUNT}.${YEARLY}.${RELEASE_2017}"
        const val SUB_DISCOUNT_YEARLY_2019: String = "${DISCOUNT}.${YEARLY}.${RELEASE_2019}"
        const val SUB_DISCOUNT_YEARLY: String = "${DISCOUNT}.${YEARLY}.${RELEASE_2021}"

        /**
         * Despite its name, this code has no year segment; it is zombiesrun.subs.legacy.year.
         */
        const val SUB_LEGACY_YEARLY_2019: String = "${LEGACY}.${YEARLY}"
        const val SUB_LEGACY_YEARLY: String = "${LEGACY}.${YEARLY}.${RELEASE_2021}"

        /**
         * The only VIP code, and it uses the 2020 year.
         */
        const val SUB_VIP_YEARLY: String = "${VIP}.${YEARLY}.${RELEASE_2020}"

        // Lists
        @JvmField
        val CURRENT_SUBSCRIPTION_CODES = listOf(
            SUB_VIP_YEARLY,
            SUB_STANDARD_MONTHLY,
            SUB_STANDARD_YEARLY,
            SUB_DISCOUNT_YEARLY,
        )

        /**
         * Holds only the two current standard codes; the older standard codes are in
         * OLD_SUBSCRIPTION_CODES.
         */
        @JvmField
        val STANDARD_SUBSCRIPTION_CODES = listOf(
            SUB_STANDARD_MONTHLY,
            SUB_STANDARD_YEARLY,
        )

        @JvmField
        val VIP_SUBSCRIPTION_CODES = listOf(
            SUB_VIP_YEARLY,
        )

        /**
         * SUB_VIP_YEARLY is also in VIP_SUBSCRIPTION_CODES and CURRENT_SUBSCRIPTION_CODES, so one
         * code can match several groups.
         */
        @JvmField
        val DISCOUNT_SUBSCRIPTION_CODES = listOf(
            SUB_DISCOUNT_YEARLY,
            SUB_VIP_YEARLY,
        )

        @JvmField
        val OLD_SUBSCRIPTION_CODES = listOf(
            SUB_STANDARD_YEARLY_2019,
            SUB_DISCOUNT_YEARLY_2019,
            SUB_LEGACY_YEARLY_2019,
            SUB_STANDARD_MONTHLY_2017,
            SUB_STANDARD_YEARLY_2017,
            SUB_DISCOUNT_YEARLY_2017,
            SUB_STANDARD_MONTHLY_PRE_2017,
            SUB_STANDARD_YEARLY_PRE_2017,
        )

        @JvmField
        val LEGACY_SUBSCRIPTION_CODES = listOf(
            SUB_LEGACY_YEARLY,
        )

        /**
         * MARVEL_MOVE is used bare, with no frequency or year segment.
         */
        @JvmField
        val MARVEL_SUBSCRIPTION_CODES = listOf(
            MARVEL_MOVE,
        )

        /**
         * The plus operator builds a new list of 4 + 8 + 1 = 13 codes, in the order current, old,
         * legacy.
         */
        @JvmField
        val allZombiesRunSuscriptionCodes: List<String> = CURRENT_SUBSCRIPTION_CODES +
                OLD_SUBSCRIPTION_CODES +
                LEGACY_SUBSCRIPTION_CODES
        @JvmField
        val allMarvelSuscriptionCodes: List<String> = MARVEL_SUBSCRIPTION_CODES
        /**
         * Appends MARVEL_MOVE last, giving 14 codes with no repeats.
         */
        @JvmField
        val allSuscriptionCodes: List<String> = allZombiesRunSuscriptionCodes + allMarvelSuscriptionCodes
    }

    override val appId: String get() = "com.dalralix.zombiesrun"
    /**
     * The stub is returned on its own; none of the codes above begin with it.
     */
    override val skuStub: String get() = CONTENT_SUB_SKU_STUB
    /**
     * Empty, so allProductCodes below returns the same list as allSubscriptionCodes.
     */
    override val allInAppPurchaseCodes: List<String> get() = listOf()
    override val allSubscriptionCodes: List<String> get() = allSuscriptionCodes
    override val allProductCodes: List<String> get() = allSuscriptionCodes
    override val vipSubscriptionCodes: List<String> get() = VIP_SUBSCRIPTION_CODES
    override val allMarvelSubscriptionCodes: List<String> get() = allMarvelSuscriptionCodes
    override val allZombiesRunSubscriptionCodes: List<String> get() = allZombiesRunSuscriptionCodes
    override val discountSubscriptionCodes: List<String> get() = DISCOUNT_SUBSCRIPTION_CODES
    override val legacySubscriptionCodes: List<String> get() = LEGACY_SUBSCRIPTION_CODES
}
