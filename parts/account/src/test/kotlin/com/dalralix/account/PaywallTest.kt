package com.dalralix.account

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import com.dalralix.membership.MembershipFragment
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.TAG_MEMBERSHIP_PRICE_SECTION
import org.robolectric.annotation.Config
import com.selbevo.uitheme.R as UiThemeR
import org.junit.Rule
import org.koin.core.context.GlobalContext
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

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // the plans and the button below them all on screen
    fun thePaywallScreenShowsThePlansAndAPurchaseLeavesTheRunnerUnpaid() {
        val fragment = MembershipFragment().apply { arguments = bundleOf("brand" to "ABELTOWN") }
        AccountKoin.host(fragment, ZrxMainDestination.MembershipScreen.routeWithArgs)
        compose.waitUntil(20_000) { compose.onAllNodesWithTag(TAG_MEMBERSHIP_PRICE_SECTION).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(context.getString(UiThemeR.string.join_abel)).assertExists()
        // Each plan priced by the store (at nothing) for its month or year
        val perYear = "0.00 / " + context.getString(UiThemeR.string.global_year).lowercase()
        val perMonth = "0.00 / " + context.getString(UiThemeR.string.global_month).lowercase()
        assertEquals(SubscriptionCodes.allSuscriptionCodes.count { ".year" in it }, compose.onAllNodesWithText(perYear).fetchSemanticsNodes().size)
        assertEquals(SubscriptionCodes.allSuscriptionCodes.count { ".year" !in it }, compose.onAllNodesWithText(perMonth).fetchSemanticsNodes().size)

        val manager = GlobalContext.get().get<MembershipManager>()
        compose.onNodeWithText(context.getString(UiThemeR.string.continue_global)).performClick()
        compose.waitForIdle()
        assertTrue(manager.rawPurchases.blockingFirst().isEmpty())
        assertFalse(manager.hasPurchasedCode(SubscriptionCodes.SUB_VIP_YEARLY))
    }
}
