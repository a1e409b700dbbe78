package com.dalralix.commonlibraries.unifiedsubscriptions.billing

/**
 * ProductCodeProvider
 * Cần implement trong app đang sử dụng common libraries
 */
interface ProductCodeProvider {

    //** VIP
    val vipSubscriptionCodes: List<String>

    //** Subs General
    val legacySubscriptionCodes: List<String>
    val allSubscriptionCodes: List<String>
    val discountSubscriptionCodes: List<String>

    //** In App Purchase
    fun getAllInAppPurchaseCodes(): List<String>

    //** Product Code
    fun getAllProductCodes(): List<String>

    //** SKU stub
    fun getSkuStub(): String

}
