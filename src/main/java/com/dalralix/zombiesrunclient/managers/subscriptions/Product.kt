/*
 * Holds one subscription product for display and purchase, built either from a Play Billing
 * SkuDetails or from plain text values. Formatted price text and the numeric price are kept
 * separately, so the numeric value can be used while the display string stays as supplied.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import com.android.billingclient.api.SkuDetails

class Product {
    var code: String
    var name: String?
    var description: String?
    var price: String?
    val priceRawValue: Double
    val currencyCode: String

    constructor(code: String, name: String?, description: String?, price: String?) {
        this.code = code
        this.name = name
        this.description = description
        this.price = price
        // With no SkuDetails to read, the numeric price and currency are fixed constants rather
        // than derived from the price text.
        this.priceRawValue = 10000.0
        this.currencyCode = "GBP"
    }

    constructor(code: String, skuDetails: SkuDetails) {
        this.code = code
        this.name = skuDetails.title
        this.description = skuDetails.description
        this.price = skuDetails.price
        // Micros are millionths of the currency unit, for example 4990000 micros becomes 4.99.
        this.priceRawValue = skuDetails.priceAmountMicros / 1000000.0
        this.currencyCode = skuDetails.priceCurrencyCode
    }

    /**
     * Removes that exact literal text wherever it appears in the title, and stays null when name
     * is null.
     */
    val nameWithoutAppSuffix: String?
        get() = name?.replace("(Zombies, Run! (Free))", "")

    /**
     * Case-sensitive substring test on the code as stored, so only the lowercase text year
     * anywhere in the code matches.
     */
    val isAnnual: Boolean
        get() = code.contains("year")

    override fun toString(): String {
        return "*PRODUCT*\n\t code: " + code + "\n" +
                "\t price: " + price + "\n" +
                "\t name: " + name + "\n" +
                "\t description: " + description
    }

    enum class Period {
        UNKNOWN,
        YEARLY,
        MONTHLY
    }
}
