/*
 * Exercises MembershipManager with the billing client chosen by the billing.standin system
 * property, a fixed list of product codes, and providers that report a chosen unified status and
 * no app purchase. One test checks the product listing, the unpaid level and a refused purchase.
 * Another checks that a recorded store purchase whose signature does not verify grants nothing,
 * and the last that the account server's unified status sets the level. Each test starts catching
 * uncaught thread exceptions in setUp and rethrows them in tearDown, after the recorded purchases
 * are cleared.
 */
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
import java.util.Base64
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

    /**
     * The property is set while this field initialises, which happens before any test method runs
     * and so before manager() reads the field.
     */
    private val context: Context = RuntimeEnvironment.getApplication().also {
        // The billing stand-in, as the test host sets it: this machine has no Play Store
        System.setProperty("billing.standin", "true")
    }

    /**
     * getAllProductCodes returns the two subscription codes in this order, which is the order the
     * first test expects from getProductObservable.
     */
    private val codes = object : ProductCodeProvider {
        override fun getVipSubscriptionCodes() = listOf("vip.year")
        override fun getLegacySubscriptionCodes() = emptyList<String>()
        override fun getAllSubscriptionCodes() = listOf("vip.year", "standard.month")
        override fun getDiscountSubscriptionCodes() = emptyList<String>()
        override fun getAllInAppPurchaseCodes() = emptyList<String>()
        override fun getAllProductCodes() = getAllSubscriptionCodes()
        override fun getSkuStub() = "com.example.subs"
    }

    /**
     * Builds a fresh manager on each call. Only the unified status varies, and it reaches the
     * ZombieLinkProvider as a single-item Flowable.
     */
    private fun manager(unified: UnifiedSubscriptionStatus = UnifiedSubscriptionStatus.NONE) = MembershipManager(
        context,
        // The licence key as the app gives it: a placeholder, which verifies none
        { "YOUR_BASE64_ENCODED_PUBLIC_KEY".toCharArray() },
        { context.getSharedPreferences(it, Context.MODE_PRIVATE) },
        codes,
        object : MembershipManager.ZombieLinkProvider {
            override val unifiedSubStatus: Flowable<UnifiedSubscriptionStatus> = Flowable.just(unified)
            override val zombieLinkUserId: Maybe<String> = Maybe.just("")
        },
        object : MembershipManager.AppPurchaseStatusProvider {
            // hasPurchasedApp is always false and checkForPurchasedApp does nothing, so only store
            // purchases and the unified status can raise the level.
            override val hasPurchasedApp: Flowable<Boolean> = Flowable.just(false)
            override fun checkForPurchasedApp() {}
        },
        false
    )

    @Before
    fun setUp() = keepUncaught()

    @After
    fun tearDown() {
        // Clearing comes first because a throw from throwUncaught would skip it, and the recorded
        // purchases would then leak into the next test.
        StandInBillingClient.clearPurchases()
        throwUncaught()
    }

    @Test
    fun lists_the_products_reports_unpaid_and_cannot_buy_without_the_store() {
        val manager = manager()

        // blockingFirst waits for the first emission, so each stream here must emit on its own,
        // with no other call to prompt it.
        assertEquals(ProductFetchState.FETCHED, manager.getProductFetchState().blockingFirst())
        assertEquals(listOf("vip.year", "standard.month"), manager.getProductObservable().blockingFirst().map { it.code })
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
        assertEquals(false, manager.hasSubscription.blockingFirst())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With no store, the purchase ends in the billing-unavailable error, and the level must
        // still be NONE afterwards.
        manager.buyProduct(activity, manager.getProductByCode("vip.year")!!).test()
            .assertError { it.message == "Billing is unavailable on this device (code 3)." }
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
    }

    @Test
    fun a_store_purchase_whose_signature_does_not_verify_does_not_count() {
        // The signature is only the Base64 of the JSON itself, so it does not verify against the
        // licence key given to the manager, and updatePurchases yields no purchases.
        val json = """{"orderId":"o1","productId":"com.example.subs.vip.year","purchaseTime":1,"purchaseState":0,"purchaseToken":"t1"}"""
        StandInBillingClient.recordPurchase(BillingClient.SkuType.SUBS, Purchase(json, Base64.getEncoder().encodeToString(json.toByteArray())))
        val manager = manager()

        assertTrue(manager.updatePurchases().blockingGet().isEmpty())
        assertEquals(MembershipLevel.NONE, manager.membershipLevelFlow.blockingFirst())
    }

    @Test
    fun a_unified_subscription_from_the_account_server_outranks_the_store() {
        // Each unified status maps to its own level with no store purchase recorded: STANDARD
        // gives UNIFIED_SUBSCRIBER and VIP gives UNIFIED_VIP_SUBSCRIBER.
        assertEquals(MembershipLevel.UNIFIED_SUBSCRIBER, manager(UnifiedSubscriptionStatus.STANDARD).membershipLevelFlow.blockingFirst())
        assertEquals(MembershipLevel.UNIFIED_VIP_SUBSCRIBER, manager(UnifiedSubscriptionStatus.VIP).membershipLevelFlow.blockingFirst())
    }
}
