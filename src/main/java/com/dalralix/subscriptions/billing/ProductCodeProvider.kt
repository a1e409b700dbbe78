/*
 * Declares the string identifiers and product code lists an implementation must supply, split by
 * purchase type and by subscription group.
 */
package com.dalralix.subscriptions.billing

interface ProductCodeProvider {
    val skuStub: String
    val appId: String
    val allProductCodes: List<String>
    val allInAppPurchaseCodes: List<String>
    val allSubscriptionCodes: List<String>
    val vipSubscriptionCodes: List<String>
    val discountSubscriptionCodes: List<String>
    val legacySubscriptionCodes: List<String>
    val allMarvelSubscriptionCodes: List<String>
    val allZombiesRunSubscriptionCodes: List<String>
}
