package com.dalralix.account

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // the plans and the button below them all on screen
    fun thePaywallScreenShowsThePlansAndAPurchaseLeavesTheRunnerUnpaid() {
        val fragment = MembershipFragment().apply { arguments = bundleOf("brand" to "ABELTOWN") }
        AccountKoin.host(fragment, ZrxMainDestination.MembershipScreen.routeWithArgs)
        compose.waitUntil(20_000) { compose.onAllNodesWithTag(TAG_MEMBERSHIP_PRICE_SECTION).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(context.getString(UiThemeR.string.join_abel)).assertExists()
        val perMonth = "/ " + context.getString(UiThemeR.string.global_month)
        assertEquals(SubscriptionCodes.allSuscriptionCodes.size, compose.onAllNodesWithText(perMonth, substring = true).fetchSemanticsNodes().size)

        val manager = GlobalContext.get().get<MembershipManager>()
        compose.onNodeWithText(context.getString(UiThemeR.string.continue_global)).performClick()
        compose.waitForIdle()
        assertTrue(manager.rawPurchases.blockingFirst().isEmpty())
        assertFalse(manager.hasPurchasedCode(SubscriptionCodes.SUB_VIP_YEARLY))
    }
}
