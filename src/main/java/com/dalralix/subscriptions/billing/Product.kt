/*
 * Turns a Play Billing product and one of its subscription offers into a flat model of price,
 * currency, billing period and trial status. The property initializers pick the first non-free
 * pricing phase and derive every price field from it, then the init block copies title,
 * description, type and offer token. The derived period string selects a Period, whose addPeriod
 * projects a renewal date from a purchase time. equals and hashCode cover every stored field,
 * while similarTo skips the trial flag and offer token.
 */
package com.dalralix.subscriptions.billing

import com.android.billingclient.api.ProductDetails
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Domain model that represents a subscription product.
 */
class Product(
    code: String,
    productDetails: ProductDetails,
    subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails
) {

    companion object {
        /**
         * Play Billing reports prices in micros, so 4990000 divided by this gives 4.99.
         */
        const val PRICE_CONVERSION = 1000000.0
        const val DAYS_1 = 1
        const val DAYS_7 = 7
        const val MONTHS_1 = 1
        const val MONTHS_3 = 3
        const val MONTHS_6 = 6
        const val YEAR_1 = 1
    }

    /**
     * Each value is an ISO 8601 billing period with its leading P removed and lowercased, matching
     * what subscriptionPeriod produces.
     */
    enum class Period(val value: String) {
        DAILY("1d"),
        WEEKLY("1w"),
        MONTHLY("1m"),
        QUARTERLY("3m"),
        SEMIANNUALLY("6m"),
        ANNUALLY("1y");

        /**
         * Day-based periods add fixed milliseconds, while month and year periods go through
         * Calendar in the default time zone, which clamps the day, so Jan 31 plus one month gives
         * the last day of February.
         */
        fun addPeriod(toPurchaseTime: Long): Date = when (this) {
            DAILY -> Date(toPurchaseTime + TimeUnit.DAYS.toMillis(DAYS_1.toLong()))
            WEEKLY -> Date(toPurchaseTime + TimeUnit.DAYS.toMillis(DAYS_7.toLong()))
            MONTHLY -> {
                val calendar = Calendar.getInstance()
                calendar.time = Date(toPurchaseTime)
                calendar.add(Calendar.MONTH, MONTHS_1)
                calendar.time
            }
            QUARTERLY -> {
                val calendar = Calendar.getInstance()
                calendar.time = Date(toPurchaseTime)
                calendar.add(Calendar.MONTH, MONTHS_3)
                calendar.time
            }
            SEMIANNUALLY -> {
                val calendar = Calendar.getInstance()
                calendar.time = Date(toPurchaseTime)
                calendar.add(Calendar.MONTH, MONTHS_6)
                calendar.time
            }
            ANNUALLY -> {
                val calendar = Calendar.getInstance()
                calendar.time = Date(toPurchaseTime)
                calendar.add(Calendar.YEAR, YEAR_1)
                calendar.time
            }
        }
    }

    var code: String
    var name: String?
    var description: String?
    var productType: String?

    private val firstPricingPhaseIsFree = subscriptionOfferDetails.pricingPhases.pricingPhaseList.getOrNull(0)?.priceAmountMicros == 0L

    // The first non-free phase carries the regular price of the subscription
    private val mainPricingPhase: ProductDetails.PricingPhase? = subscriptionOfferDetails.pricingPhases.pricingPhaseList.firstOrNull { it.priceAmountMicros != 0L }
    /**
     * When every phase is free or there are no phases, mainPricingPhase is null and this and the
     * next four values are all null.
     */
    var price: String? = mainPricingPhase?.formattedPrice
    val priceRawValue: Double? = mainPricingPhase?.let { it.priceAmountMicros / PRICE_CONVERSION }
    val currencyCode: String? = mainPricingPhase?.priceCurrencyCode
    /**
     * For example P1M becomes p1m and then 1m; a period that matches no Period entry, such as P2W,
     * leaves purchasePeriod null.
     */
    val subscriptionPeriod: String? = mainPricingPhase?.billingPeriod?.lowercase(Locale.ENGLISH)?.removePrefix("p")
    val purchasePeriod: Period? = Period.entries.firstOrNull { subscriptionPeriod == it.value }

    /**
     * False when the phase list is empty, since the first phase must exist and cost exactly zero
     * micros.
     */
    val supportsFreeTrial = firstPricingPhaseIsFree

    val offerToken: String

    /**
     * Runs after the property initializers above, so offerToken is assigned here exactly once.
     */
    init {
        this.code = code
        name = productDetails.title
        description = productDetails.description
        productType = productDetails.productType
        offerToken = subscriptionOfferDetails.offerToken
    }

    override fun toString(): String {
        return "*PRODUCT*\n" +
                "\t code: $code\n" +
                "\t price: $price\n" +
                "\t name: $name\n" +
                "\t period: $purchasePeriod\n" +
                "\t description: $description\n" +
                "\t supportsFreeTrial: $supportsFreeTrial\n" +
                "\t offerToken: $offerToken"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Product

        if (code != other.code) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (productType != other.productType) return false
        if (price != other.price) return false
        if (priceRawValue != other.priceRawValue) return false
        if (currencyCode != other.currencyCode) return false
        if (purchasePeriod != other.purchasePeriod) return false
        if (supportsFreeTrial != other.supportsFreeTrial) return false
        if (offerToken != other.offerToken) return false

        return true
    }

    /**
     * Combines the same fields as equals, so products that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (productType?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (priceRawValue?.hashCode() ?: 0)
        result = 31 * result + (currencyCode?.hashCode() ?: 0)
        result = 31 * result + (purchasePeriod?.hashCode() ?: 0)
        result = 31 * result + supportsFreeTrial.hashCode()
        result = 31 * result + offerToken.hashCode()
        return result
    }

    /**
     * Unlike equals, it ignores supportsFreeTrial and offerToken, so the same product offered with
     * a trial and without one compares as similar.
     */
    fun similarTo(other: Any?): Boolean {
        if (this === other) return true
        return other is Product && code == other.code && name == other.name && description == other.description && productType == other.productType && price == other.price && priceRawValue == other.priceRawValue && currencyCode == other.currencyCode && purchasePeriod == other.purchasePeriod
    }
}
