package com.dalralix.zombiesrunclient.managers.subscriptions

import com.dalralix.commonlibraries.unifiedsubscriptions.billing.ProductCodeProvider

class SubscriptionCodes : ProductCodeProvider {
    /**
     * Empty, so every product code here is a subscription and getAllProductCodes matches
     * getAllSubscriptionCodes.
     */
    override fun getAllInAppPurchaseCodes(): List<String> = emptyList()

    override fun getAllProductCodes(): List<String> = allSuscriptionCodes

    override fun getAllSubscriptionCodes(): List<String> = allSuscriptionCodes

    override fun getDiscountSubscriptionCodes(): List<String> = Companion.DISCOUNT_SUBSCRIPTION_CODES

    override fun getLegacySubscriptionCodes(): List<String> = LEGACY_SUBSCRIPTION_CODES

    override fun getSkuStub(): String = CONTENT_SUB_SKU_STUB

    override fun getVipSubscriptionCodes(): List<String> = VIP_SUBSCRIPTION_CODES

    companion object {
        // a group of subscriptions for the game
        @JvmField
        val CURRENT_SUBSCRIPTION_CODES: List<String> = listOf( SUB_VIP_YEARLY, SUB_STANDARD_MONTHLY, SUB_STANDARD_YEARLY, SUB_DISCOUNT_YEARLY )

        /**
         * These lists can name codes declared further down because const vals are compile-time
         * constants, not initialised in declaration order.
         */
        @JvmField
        val STANDARD_SUBSCRIPTION_CODES: List<String> = listOf( SUB_STANDARD_MONTHLY, SUB_STANDARD_YEARLY )
        @JvmField
        val VIP_SUBSCRIPTION_CODES: List<String> = listOf( SUB_VIP_YEARLY )
        /**
         * Shares SUB_STANDARD_MONTHLY with STANDARD_SUBSCRIPTION_CODES, so one code can belong to
         * more than one group.
         */
        @JvmField
        val DISCOUNT_SUBSCRIPTION_CODES: List<String> = listOf( SUB_STANDARD_MONTHLY, SUB_DISCOUNT_YEARLY )

        // a group of old subscriptions
        @JvmField
        val OLD_SUBSCRIPTION_CODES: List<String> = listOf( SUB_STANDARD_MONTHLY_2017, SUB_STANDARD_YEARLY_2017, SUB_DISCOUNT_YEARLY_2017, SUB_STANDARD_MONTHLY_PRE_2017, SUB_STANDARD_YEARLY_PRE_2017 );

        /**
         * Non-const vals initialise in declaration order, so allSuscriptionCodes must stay below
         * the three lists it joins; it holds 4 + 5 + 1 = 10 codes.
         */
        @JvmField
        val LEGACY_SUBSCRIPTION_CODES: List<String> = listOf( SUB_LEGACY_YEARLY )

        // a group of all subscriptions
        @JvmField
        val allSuscriptionCodes: List<String> =   CURRENT_SUBSCRIPTION_CODES + OLD_SUBSCRIPTION_CODES + LEGACY_SUBSCRIPTION_CODES

        // stub to call
        const val CONTENT_SUB_SKU_STUB = "com.dalralix.zombiesrun.subs"

        // the type of broad subscription to check
        private const val STANDARD = "standard"
        private const val VIP = "vip"
        private const val DISCOUNT = "specialdiscount"
        private const val LEGACY = "legacy"

        // time-periods the subscriptions run for (there still are a couple of old pre time-period subs out there)
        const val MONTHLY = "month"
        const val YEARLY = "year"

        // Which calendar release year the subscription is associated with
        private const val RELEASE_2017 = "2017"
        private const val RELEASE_2019 = "2019"
        private const val RELEASE_2020 = "2020"

        // a special legacy subscription
        const val SUB_LEGACY_YEARLY = "$LEGACY.$YEARLY"

        // subscriptions from the 2017 release
        const val SUB_STANDARD_MONTHLY_2017 = "$STANDARD.$MONTHLY.$RELEASE_2017"
        /**
         * Codes are dot-joined parts, e.g. "standard.year.2017".
         */
        const val SUB_STANDARD_YEARLY_2017 = "$STANDARD.$YEARLY.$RELEASE_2017"
        const val SUB_DISCOUNT_YEARLY_2017 = "$DISCOUNT.$YEARLY.$RELEASE_2017"

        // standard subscriptions from the 2019 release
        const val SUB_STANDARD_MONTHLY = "$STANDARD.$MONTHLY.$RELEASE_2019"
        /**
         * The unsuffixed names map to the 2019 release, e.g. "standard.year.2019", not to the
         * pre-2017 codes.
         */
        const val SUB_STANDARD_YEARLY = "$STANDARD.$YEARLY.$RELEASE_2019"
        //Extra Special discount subscription
        const val SUB_DISCOUNT_YEARLY = "$DISCOUNT.$YEARLY.$RELEASE_2019"
        //Vip subscription
        const val SUB_VIP_YEARLY = "$VIP.$YEARLY.$RELEASE_2020"

        // subscriptions from before the release-year naming, like 'standard.month' and 'standard.year'
        const val SUB_STANDARD_MONTHLY_PRE_2017 = "$STANDARD.$MONTHLY"
        const val SUB_STANDARD_YEARLY_PRE_2017 = "$STANDARD.$YEARLY"
    }
}
