package com.dalralix.account

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalralix.models.ZrxMainDestination
import com.dalralix.more.MoreFragment
import com.dalralix.more.zrxAccount.ZrxAccountFragment
import com.selbevo.uitheme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theMoreTabListsItsScreensAndOpensTheAccount() {
        val nav = AccountKoin.host(MoreFragment(), ZrxMainDestination.MoreScreen.baseRoute, ZrxMainDestination.ZrxAccountScreen.baseRoute)
        waitFor(text(R.string.more_menu_zrx_account))
        compose.onNodeWithText(text(R.string.more_menu_zombies_membership)).assertExists()
        compose.onNodeWithText(text(R.string.more_menu_zrx_account)).performClick()
        compose.waitUntil(20_000) { nav.currentDestination?.route == ZrxMainDestination.ZrxAccountScreen.baseRoute }
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp") // the sign-up button stands below the log-in section
    fun signingUpFromTheAccountScreenOpensTheAccountServersPageInTheWebView() {
        val nav = AccountKoin.host(ZrxAccountFragment(), ZrxMainDestination.ZrxAccountScreen.baseRoute, ZrxMainDestination.WebViewScreen.routeWithArgs)
        waitFor(text(R.string.zl_signUpAction))
        compose.onNodeWithText(text(R.string.zl_signUpAction)).performClick()
        compose.waitUntil(20_000) { nav.currentDestination?.route == ZrxMainDestination.WebViewScreen.routeWithArgs }
        val page = Uri.parse(nav.currentBackStackEntry!!.arguments!!.getString(ZrxMainDestination.WebViewScreen.urlArg))
        assertEquals(AccountKoin.server.baseUrl + "/register", page.buildUpon().clearQuery().build().toString())
        assertTrue(page.getQueryParameter("mode") == "urlcallback")
    }
}
