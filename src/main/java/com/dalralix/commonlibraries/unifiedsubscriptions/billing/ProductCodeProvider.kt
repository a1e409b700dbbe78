package com.dalralix.commonlibraries.unifiedsubscriptions.billing

/**
 * ProductCodeProvider
 * Cần implement trong app đang sử dụng common libraries
 */
interface ProductCodeProvider {

    //** VIP
    fun getVipSubscriptionCodes(): List<String>

    //** Subs General
    fun getLegacySubscriptionCodes(): List<String>
    fun getAllSubscriptionCodes(): List<String>
    fun getDiscountSubscriptionCodes(): List<String>

    //** In App Purchase
    fun getAllInAppPurchaseCodes(): List<String>

    //** Product Code
    fun getAllProductCodes(): List<String>

    //** SKU stub
    fun getSkuStub(): String

}
