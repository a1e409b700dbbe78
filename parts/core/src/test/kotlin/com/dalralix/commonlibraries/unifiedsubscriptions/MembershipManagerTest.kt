package com.dalralix.commonlibraries.unifiedsubscriptions

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.UnifiedSubscriptionStatus
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.ProductCodeProvider
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.PurchaseEngine.ProductFetchState
import io.reactivex.Flowable
import io.reactivex.Maybe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.StandInBillingClient

@RunWith(RobolectricTestRunner::class)
class MembershipManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private val codes = object : ProductCodeProvider {
        override fun getVipSubscriptionCodes() = listOf("vip.year")
        override fun getLegacySubscriptionCodes() = emptyList<String>()
        override fun getAllSubscriptionCodes() = listOf("vip.year", "standard.month")
        override fun getDiscountSubscriptionCodes() = emptyList<String>()
        override fun getAllInAppPurchaseCodes() = emptyList<String>()
        override fun getAllProductCodes() = getAllSubscriptionCodes()
        override fun getSkuStub() = "com.example.subs"
    }

    private fun manager(unified: UnifiedSubscriptionStatus = UnifiedSubscriptionStatus.NONE) = MembershipManager(
        context,
        { CharArray(0) },
        { context.getSharedPreferences(it, Context.MODE_PRIVATE) },
        codes,
        object : MembershipManager.ZombieLinkProvider {
            override val unifiedSubStatus: Flowable<UnifiedSubscriptionStatus> = Flowable.just(unified)
            override val zombieLinkUserId: Maybe<String> = Maybe.just("")
        },
        object : MembershipManager.AppPurchaseStatusProvider {
            override val hasPurchasedApp: Flowable<Boolean> = Flowable.just(false)
            override fun checkForPurchasedApp() {}
        },
        false
    )

    @After
    fun forgetPurchases() = StandInBillingClient.clearPurchases()

    @Test
    fun lists_the_products_reports_unpaid_and_cannot_buy_without_the_store() {
        val manager = manager()

        assertEquals(ProductFetchState.FETCHED, manager.getProductFetchState().blockingFirst())
        assertEquals(listOf("vip.year", "standard.month"), manager.getProductObservable().blockingFirst().map { it.code })
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
        assertEquals(false, manager.hasSubscription.blockingFirst())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.buyProduct(activity, manager.getProductByCode("vip.year")!!).test()
            .assertError { it.message == "Billing is unavailable on this device (code 3)." }
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
    }

    @Test
    fun a_store_purchase_counts_only_if_its_signature_verifies() {
        val json = """{"orderId":"o1","productId":"com.example.subs.vip.year","purchaseTime":1,"purchaseState":0,"purchaseToken":"t1"}"""
        StandInBillingClient.recordPurchase(BillingClient.SkuType.SUBS, Purchase(json, "bm90LWEtc2lnbmF0dXJl"))
        val manager = manager()

        assertTrue(manager.updatePurchases().blockingGet().isEmpty())
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
    }

    @Test
    fun a_unified_subscription_from_the_account_server_outranks_the_store() {
        assertEquals(MembershipLevel.UNIFIED_SUBSCRIBER, manager(UnifiedSubscriptionStatus.STANDARD).membershipLevelFlow.blockingFirst())
        assertEquals(MembershipLevel.UNIFIED_VIP_SUBSCRIBER, manager(UnifiedSubscriptionStatus.VIP).membershipLevelFlow.blockingFirst())
    }
}
