/*
 * Builds a product record from one Play billing SkuDetails listing and gives subscription periods
 * a way to project an expiry date. The constructor copies the listing's text fields, turns the
 * micro-unit price into a decimal amount and matches the normalised period string against Period.
 * Callers can pass a purchase time to purchasePeriod.addPeriod to get the end of that period.
 * equals and hashCode compare the same field set, which leaves out sku and subscriptionPeriod.
 */
package com.dalralix.commonlibraries.unifiedsubscriptions.billing

import com.android.billingclient.api.SkuDetails
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

//** Models an In-app reconciled Gplay product
class Product(code: String, skuDetails: SkuDetails) {

    var code: String = code
    val sku: String = skuDetails.sku
    var name: String? = skuDetails.title
    var description: String? = skuDetails.description
    var skuType: String? = skuDetails.type
    var price: String? = skuDetails.price
    /**
     * The price is given in millionths of the currency unit, so 990000 micros becomes 0.99.
     */
    val priceRawValue = skuDetails.priceAmountMicros.toDouble() / 1_000_000
    val currencyCode: String = skuDetails.priceCurrencyCode
    /**
     * The period is lowercased with a fixed English locale and its leading "p" is removed, so
     * "P1M" becomes "1m" and "P1Y" becomes "1y", in the same form as the Period values.
     */
    val subscriptionPeriod: String = skuDetails.subscriptionPeriod.lowercase(Locale.ENGLISH).removePrefix("p")
    /**
     * This is null when no enum value matches, such as "2w" from "P2W".
     */
    val purchasePeriod = Period.values().find{ subscriptionPeriod == it.value }

    enum class Period(val value: String) {
        DAILY("1d"),
        WEEKLY("1w"),
        MONTHLY("1m"),
        QUARTERLY("3m"),
        SEMIANNUALLY("6m"),
        ANNUALLY("1y");

        /**
         * Daily and weekly periods add fixed millisecond spans. Month and year periods use a
         * Calendar in the default time zone, so varying month lengths are respected, and a day
         * that does not exist is clamped, so 31 January plus one month gives the last day of
         * February.
         */
        fun addPeriod(toPurchaseTime: Long): Date = when (this) {
            DAILY -> Date(toPurchaseTime + TimeUnit.DAYS.toMillis(1))
            WEEKLY -> Date(toPurchaseTime + TimeUnit.DAYS.toMillis(7))
            MONTHLY -> Calendar.getInstance().apply { time = Date(toPurchaseTime); add(Calendar.MONTH, 1) }.time
            QUARTERLY -> Calendar.getInstance().apply { time = Date(toPurchaseTime); add(Calendar.MONTH, 3) }.time
            SEMIANNUALLY -> Calendar.getInstance().apply { time = Date(toPurchaseTime); add(Calendar.MONTH, 6) }.time
            ANNUALLY -> Calendar.getInstance().apply { time = Date(toPurchaseTime); add(Calendar.YEAR, 1) }.time
        }
    }

    /**
     * sku and subscriptionPeriod are not compared, so two products from different SKUs are equal
     * when every compared field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Product

        if (code != other.code) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (skuType != other.skuType) return false
        if (price != other.price) return false
        if (priceRawValue != other.priceRawValue) return false
        if (currencyCode != other.currencyCode) return false
        if (purchasePeriod != other.purchasePeriod) return false

        return true
    }

    /**
     * This hashes the same fields that equals compares, with nulls counting as 0, so equal
     * products always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (skuType?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + priceRawValue.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + (purchasePeriod?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "*PRODUCT*\n\t code: $code\n\t price: $price\n\t name: $name\n\t period: $purchasePeriod\n\t description: $description"
    }
}
