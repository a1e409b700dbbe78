package com.dalralix.account

import com.android.billingclient.api.BillingClient
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.ZrxMainDestination
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import com.selbevo.uitheme.R as UiR

/** A first start in the program as the README starts it: the tutorial skipped, the membership offered to a signed-out runner. */
@Config(qualifiers = "w411dp-h1600dp") // the plans and the button below them all on screen
class TutorialTest : ProgramTest() {
    @Test
    fun skippingTheTutorialOffersMembershipToASignedOutRunnerWhoStaysUnpaid() {
        launch(onboarded = false)
        assertEquals(ZrxMainDestination.TutorialScreen.baseRoute, route)
        waitForText(activity.getString(UiR.string.global_skip))
        clickText(activity.getString(UiR.string.global_skip))
        runUntil("the membership offered") { route == ZrxMainDestination.MembershipOnboardingScreen.routeWithArgs }
        assertEquals("onboarding_graph", ProgramHost.navController(activity).currentDestination!!.parent!!.route)

        // An unpaid runner is offered the plans, the paid one chosen first
        waitForText(activity.getString(UiR.string.memberships_view_title))
        waitForText(activity.getString(UiR.string.membership_plan_benefits_title, activity.getString(UiR.string.pro_tier_name)))
        runUntil("the plans' prices") { texts().any { it.endsWith("/ " + activity.getString(UiR.string.global_month)) } }
        // The paid plan's prices are the standard ones, monthly and yearly
        val periods = listOf(UiR.string.global_month, UiR.string.global_year).map { "/ " + activity.getString(it) }
        assertEquals(texts().toString(), SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES.size, texts().count { text -> periods.any { text.endsWith(it) } })
        // Continue starts the store's purchase, which the store refuses (the purchase engine logs why): the offer stays,
        // its plans and Continue shown
        clickText(activity.getString(UiR.string.continue_global))
        val refusal = activity.getString(R.string.Purchase_error_BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        runUntil("the store's refusal") { ShadowLog.getLogsForTag("PurchaseEngine").any { it.msg.endsWith(refusal) } }
        assertEquals(ZrxMainDestination.MembershipOnboardingScreen.routeWithArgs, route)
        assertTrue(texts().toString(), texts().containsAll(listOf(activity.getString(UiR.string.memberships_view_title), activity.getString(UiR.string.continue_global))))
    }
}
