/*
 * Walks a runner through web sign-up from the onboarding, sign-out and sign-in from More, a
 * callback without tokens, and the paywall's sign-in. All of this happens in one test on
 * ProgramTest's activity. The steps depend on order: the first registers "runner", whose password
 * the later sign-ins reuse. Each later step starts where the previous one left off, first on Home,
 * then on the account screen. Progress is read from the route, the texts on screen and the latest
 * toast. String resources are resolved through the activity, so the expected texts match what the
 * screens draw.
 */
package com.dalralix.zombiesrunclient

import com.dalralix.models.ZrxMainDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The web sign-in and register pages (the account stand-in's), as a runner reaches them from the onboarding and from More. */
@Config(qualifiers = "w411dp-h1600dp") // the paywall's restore link on screen
class WebSignInTest : ProgramTest() {
    /**
     * args fill the format's placeholders, as with zl_loggedInAs_format and "runner".
     */
    private fun text(id: Int, vararg args: Any) = activity.getString(id, *args)
    private fun tap(id: Int) = ProgramHost.clickText(activity, text(id))

    // One test: Compose keeps the first Koin graph it meets for the whole run, so the starts share one application
    @Test
    fun aRunnerSignsUpInTheOnboardingThenOutAndInFromMore() {
        registeringInTheOnboardingLandsOnHomeAndTheNextStartSkipsTheTutorial()
        signingOutAndInFromTheAccountScreenReturnsToIt()
        theWebViewClosesOrTellsOfACallbackWithoutTokens()
        thePaywallsSignInOpensThePageAndShowsThePaywallAgainSignedIn()
    }

    private fun registeringInTheOnboardingLandsOnHomeAndTheNextStartSkipsTheTutorial() {
        launch(onboarded = false)
        // Both are awaited, because the tutorial route can be current before its Skip text is
        // drawn.
        runUntil { route == ZrxMainDestination.TutorialScreen.baseRoute && text(R.string.global_skip) in ProgramHost.texts(activity) }
        tap(R.string.global_skip)
        runUntil { route == ZrxMainDestination.MembershipOnboardingScreen.routeWithArgs }
        // The paid plan's prices shown, the free plan picked hides them
        val perMonth = "/ " + text(R.string.global_month).lowercase()
        runUntil { ProgramHost.texts(activity).any { it.endsWith(perMonth) } }
        tap(R.string.free_tier_name)
        runUntil { ProgramHost.texts(activity).none { it.endsWith(perMonth) } }
        tap(R.string.continue_global)
        runUntil { route == ZrxMainDestination.WebViewScreen.routeWithArgs }

        // Registration sends username, email and password; a completed sign-up ends on Home, not
        // on the web view.
        ProgramHost.submitWebForm(activity, "username" to "runner", "email" to "runner@example.invalid", "password" to "secret")
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
        // Back from Home leaves the app: the sign-in page is gone from the back stack
        activity.onBackPressedDispatcher.onBackPressed()
        // The activity finishing proves Home is the root of the back stack.
        runUntil { activity.isFinishing }

        // The second launch is also told the onboarding is unshown, yet it reaches Home: the
        // registration made the difference.
        launch(onboarded = false)
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
    }

    private fun signingOutAndInFromTheAccountScreenReturnsToIt() {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        ProgramHost.waitForText(activity, text(R.string.more_menu_zrx_account))
        tap(R.string.more_menu_zrx_account)
        ProgramHost.waitForText(activity, text(R.string.zl_loggedInAs_format, "runner"))
        tap(R.string.zl_logOut)
        ProgramHost.waitForText(activity, text(R.string.zl_signUpAction))

        // Signing in sends only username and password, and returns to the account screen that
        // opened it.
        tap(R.string.zl_logIn)
        runUntil { route == ZrxMainDestination.WebViewScreen.routeWithArgs }
        ProgramHost.submitWebForm(activity, "username" to "runner", "password" to "secret")
        runUntil { route == ZrxMainDestination.ZrxAccountScreen.baseRoute }
        ProgramHost.waitForText(activity, text(R.string.zl_loggedInAs_format, "runner"))
    }

    private fun theWebViewClosesOrTellsOfACallbackWithoutTokens() {
        tap(R.string.zl_logOut)
        ProgramHost.waitForText(activity, text(R.string.zl_signUpAction))
        tap(R.string.zl_logIn)
        runUntil { route == ZrxMainDestination.WebViewScreen.routeWithArgs }
        // The callback carries an action but no tokens, so an error toast shows and the web view
        // stays open.
        ProgramHost.followWebLink(activity, "zrxauth://callback?action=logged_in")
        runUntil { ShadowToast.getTextOfLatestToast() == text(R.string.an_error_occurred_please_try_again) }
        // The extra half second lets any late navigation happen before the route is checked.
        ProgramHost.run(500)
        assertEquals(ZrxMainDestination.WebViewScreen.routeWithArgs, route)

        // The page's Cancel link
        ProgramHost.followWebLink(activity, "zrxauth://cancel")
        // Cancel closes the page and still leaves the runner signed out, so the sign-up action
        // shows again.
        runUntil { route == ZrxMainDestination.ZrxAccountScreen.baseRoute }
        ProgramHost.waitForText(activity, text(R.string.zl_signUpAction))
    }

    private fun thePaywallsSignInOpensThePageAndShowsThePaywallAgainSignedIn() {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        ProgramHost.waitForText(activity, text(R.string.more_menu_zombies_membership))
        tap(R.string.more_menu_zombies_membership)
        ProgramHost.waitForText(activity, text(R.string.membership_restorePurchases))
        // Signed out, restore first offers a sign-in link rather than restoring.
        tap(R.string.membership_restorePurchases)
        ProgramHost.waitForText(activity, "Sign in to ZRX")
        ProgramHost.clickText(activity, "Sign in to ZRX")
        runUntil { route == ZrxMainDestination.WebViewScreen.routeWithArgs }
        ProgramHost.submitWebForm(activity, "username" to "runner", "password" to "secret")
        // After the sign-in, the web view returns to the membership screen that opened it, not to
        // the account screen.
        runUntil { route == ZrxMainDestination.MembershipScreen.routeWithArgs }
        // Signed in, a restore asks no more how: it restores the store's purchases (the store's stand-in answers each query)
        tap(R.string.membership_restorePurchases)
        ProgramHost.waitForText(activity, text(R.string.restore_purchases_success))
    }
}
