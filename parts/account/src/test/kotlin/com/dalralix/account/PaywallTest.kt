package com.dalralix.account

import android.app.Activity
import android.content.Context
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.R
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    // As the app's platform module builds it, with no signing key made for the purchase check.
    private fun manager() = MembershipManager(
        context, { CharArray(0) }, { context.getSharedPreferences(it, Context.MODE_PRIVATE) }, SubscriptionCodes(),
        object : MembershipManager.ZombieLinkProvider { override val zombieLinkUserId = Maybe.empty<String>() }, false,
    )

    @Test
    fun paywallListsProductsRefusesThePurchaseAndRestoresNothing() {
        val manager = manager()
        val products = manager.productObservable.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(SubscriptionCodes.allSuscriptionCodes.size, products.size)
        val vip = manager.getProductByCode(SubscriptionCodes.SUB_VIP_YEARLY)!!

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val refused = manager.buyProduct(activity, vip).blockingGet()
        // The store refuses the flow: the buyer sees the billing-unavailable message, nothing is bought.
        assertEquals(context.getString(R.string.Purchase_error_BILLING_UNAVAILABLE).format(3), refused!!.message)

        assertTrue(manager.restorePurchases().blockingAwait(10, TimeUnit.SECONDS))
        assertTrue(manager.rawPurchases.blockingFirst().isEmpty())
        assertFalse(manager.hasPurchasedCode(SubscriptionCodes.SUB_VIP_YEARLY))
        assertTrue(manager.subscriptionFromStore.blockingFirst().getPrioritySubscriptionsForAllBrands().isEmpty())
    }
}
