package com.dalralix.account

import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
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

        // An unpaid runner is offered the plans, the paid one chosen first
        waitForText(activity.getString(UiR.string.memberships_view_title))
        waitForText(activity.getString(UiR.string.membership_plan_benefits_title, activity.getString(UiR.string.pro_tier_name)))
        runUntil("the plans' prices") { texts().any { it.endsWith("/ " + activity.getString(UiR.string.global_month)) } }
        // Continue starts the store's purchase, which the billing stand-in refuses: nothing is bought
        clickText(activity.getString(UiR.string.continue_global))
        ProgramHost.run(1_000)
        val manager = GlobalContext.get().get<MembershipManager>()
        assertTrue(manager.rawPurchases.timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty())
        assertTrue(activity.getString(UiR.string.memberships_view_title) in texts())
    }
}
