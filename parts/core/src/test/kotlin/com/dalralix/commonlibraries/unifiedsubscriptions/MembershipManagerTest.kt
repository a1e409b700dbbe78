package com.dalralix.commonlibraries.unifiedsubscriptions

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dalralix.commonlibraries.keepUncaught
import com.dalralix.commonlibraries.throwUncaught
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.UnifiedSubscriptionStatus
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.ProductCodeProvider
import com.dalralix.commonlibraries.unifiedsubscriptions.billing.PurchaseEngine.ProductFetchState
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.billing.StandInBillingClient

@RunWith(RobolectricTestRunner::class)
class MembershipManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication().also {
        // The billing stand-in, as the test host sets it: this machine has no Play Store
        System.setProperty("billing.standin", "true")
    }

    private val codes = object : ProductCodeProvider {
        override fun getVipSubscriptionCodes() = listOf("vip.year")
        override fun getLegacySubscriptionCodes() = emptyList<String>()
        override fun getAllSubscriptionCodes() = listOf("vip.year", "standard.month")
        override fun getDiscountSubscriptionCodes() = emptyList<String>()
        override fun getAllInAppPurchaseCodes() = emptyList<String>()
        override fun getAllProductCodes() = getAllSubscriptionCodes()
        override fun getSkuStub() = "com.example.subs"
    }

    /** The store's signing key: the app gets its public half, as it holds the store's licence key. */
    private val storeKey = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    private fun sign(data: String): String = Signature.getInstance("SHA1withRSA").run {
        initSign(storeKey.private)
        update(data.toByteArray())
        Base64.getEncoder().encodeToString(sign())
    }

    private fun manager(unified: UnifiedSubscriptionStatus = UnifiedSubscriptionStatus.NONE) = MembershipManager(
        context,
        { Base64.getEncoder().encodeToString(storeKey.public.encoded).toCharArray() },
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

    @Before
    fun setUp() = keepUncaught()

    @After
    fun tearDown() {
        StandInBillingClient.clearPurchases()
        throwUncaught()
    }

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
        // Signed by the store's key, but over other data
        StandInBillingClient.recordPurchase(BillingClient.SkuType.SUBS, Purchase(json, sign(json.replace("o1", "o2"))))
        val manager = manager()

        assertTrue(manager.updatePurchases().blockingGet().isEmpty())
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())

        StandInBillingClient.clearPurchases()
        StandInBillingClient.recordPurchase(BillingClient.SkuType.SUBS, Purchase(json, sign(json)))
        assertEquals(listOf("t1"), manager.updatePurchases().blockingGet().map { it.purchaseToken })
        assertEquals(MembershipLevel.VIP_SUBSCRIBER,
            manager.membershipLevelFlow.filter { it == MembershipLevel.VIP_SUBSCRIBER }.timeout(10, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun a_unified_subscription_from_the_account_server_outranks_the_store() {
        assertEquals(MembershipLevel.UNIFIED_SUBSCRIBER, manager(UnifiedSubscriptionStatus.STANDARD).membershipLevelFlow.blockingFirst())
        assertEquals(MembershipLevel.UNIFIED_VIP_SUBSCRIBER, manager(UnifiedSubscriptionStatus.VIP).membershipLevelFlow.blockingFirst())
    }
}
