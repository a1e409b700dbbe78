/*
 * Drives the whole app under Robolectric through one long test. Before launch it stores a
 * run-recorder entry. Each private step then navigates through the bottom navigation or a More row
 * and polls with runUntil for a route, a stored setting, a screen store's state or a log line. The
 * steps share the launched activity and the global Koin container. The first step must follow
 * launch directly, because it expects the home route. Later steps reopen the More tab themselves
 * through moreRow, so none depends on the screen the previous one left open.
 */
package com.dalralix.account

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.android.billingclient.api.BillingClient
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecorderRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GameTime
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.membership.SubscriptionLevel
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.models.ZrxMainDestination
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import com.selbevo.uitheme.R as UiR

/** The start's Loading and the More tab's screens (account, settings, sound, support, membership), in the program as the README starts it. */
@Config(qualifiers = "w411dp-h1600dp") // each screen's parts all on screen
class AccountJobsTest : ProgramTest() {
    /**
     * A getter, so every use reads whatever container GlobalContext holds at that moment.
     */
    private val koin get() = GlobalContext.get()

    @Test
    fun theStartRecoversARecordedRunAndTheMoreTabsScreensDoTheirJobs() {
        // A run the recorder kept when the app last stopped mid-run, five minutes into a mission's scene
        val start = Instant.fromEpochSeconds(1_700_000_000L)
        // The scene clip runs from minute 0 to minute 5 of episode M-E04. It is the run's only
        // event, so the mission event asserted after start can only come from the recovery.
        val scene = GycClipEventRecord(true, GycClipEventRecord.ClipType.Scene, Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E04"), "S1",
            GameTime(Duration.ZERO, start), GameTime(5.minutes, start + 5.minutes))
        // runBlocking waits for the save to finish, so the recorder entry is stored before launch
        // starts the app.
        runBlocking {
            koin.get<RunRecorderInteractor>().save(GycRunRecorderRecord(GycRunRecord(
                localId = "recorded", firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E04"),
                successfulChases = 0, materials = 0, supplies = 0, runStarted = start, runEnded = start + 30.minutes, unpausedDuration = 30.minutes,
                events = listOf(scene),
            )))
        }
        // The steps below run in this order on the same activity and storage.
        launch()
        loadingRecoversTheRecordedRunBeforeHome()
        theMoreTabListsItsScreensAndTheAccountOffersTheAccountServersSignUpPage()
        milesChosenInTheSettingsAreKept()
        spokenPickupsTurnedOffStayOffForTheNextVisit()
        supportOpensTheMailAppAddressedToSupportWithTheAppsDetails()
        thePaywallShowsThePlansAndAPurchaseLeavesTheRunnerUnpaid()
    }

    /**
     * Setting selectedItemId acts like a tap on that tab. runUntil then waits for the route, so
     * callers start from the tab's destination.
     */
    private fun tab(id: Int, route: String) {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        runUntil(route) { this.route == route }
    }

    /** Opens More's row [title], as a user taps it. */
    private fun moreRow(title: Int, route: String) {
        // Going through the More tab first puts the row list on screen, whatever the previous step
        // left open.
        tab(R.id.navigation_more, ZrxMainDestination.MoreScreen.baseRoute)
        // The row must be on screen before the click can find it.
        waitForText(activity.getString(title))
        clickText(activity.getString(title))
        runUntil(route) { this.route == route }
    }

    private fun loadingRecoversTheRecordedRunBeforeHome() {
        // The route right after launch is expected to be home.
        assertEquals(ZrxMainDestination.HomeScreen.baseRoute, route)
        // Stored with its mission, and the recorder's copy gone (cleared after the run is stored: waited for, as a recovery
        // between the two would find it still there)
        runUntil("the run recovered") { runBlocking { koin.get<GycKeyValueRepository>().getObject("runRec", "runRecEntry", { it }, null) } == null }
        // single() fails if the recovered run holds no mission event or several.
        val mission = runBlocking { koin.get<GycRunRepository>().getRunRecord("recorded") }!!.events!!.filterIsInstance<GycMissionEventRecord>().single()
        assertEquals("M-E04", mission.identifier.zpName)
        // recoverRun is expected to return false here, because the recorder's entry is already
        // cleared and nothing is left to recover.
        assertFalse(runBlocking { koin.get<RunRecorderInteractor>().recoverRun() })
    }

    private fun theMoreTabListsItsScreensAndTheAccountOffersTheAccountServersSignUpPage() {
        moreRow(UiR.string.more_menu_zrx_account, ZrxMainDestination.ZrxAccountScreen.baseRoute)
        // The sign-up action is expected to open the in-app web view rather than leave the app.
        waitForText(activity.getString(UiR.string.zl_signUpAction))
        clickText(activity.getString(UiR.string.zl_signUpAction))
        runUntil("the web page") { route == ZrxMainDestination.WebViewScreen.routeWithArgs }
        // The page's url is an argument of the current back stack entry, so it is read from there
        // rather than from the screen.
        val page = Uri.parse(ProgramHost.navController(activity).currentBackStackEntry!!.arguments!!.getString(ZrxMainDestination.WebViewScreen.urlArg))
        // Clearing the query leaves the scheme, host and path, so the account server's base url
        // plus /register must match exactly. The mode parameter is checked on its own, so its
        // position among other parameters does not matter.
        assertEquals(ProgramHost.account.baseUrl + "/register", page.buildUpon().clearQuery().build().toString())
        assertEquals("urlcallback", page.getQueryParameter("mode"))
    }

    private fun milesChosenInTheSettingsAreKept() {
        moreRow(UiR.string.global_settings, ZrxMainDestination.SettingsScreen.baseRoute)
        // The literal Miles relies on the test running in the English locale.
        waitForText("Miles")
        clickText("Miles")
        val settings = koin.get<SettingsInteractor>()
        // The click only starts the save, so the stored interface settings are polled until their
        // distance unit reads MILES.
        runUntil("miles kept") { runBlocking { settings.interfaceSettingsFlow.first() }.distanceUnit == DistanceUnit.MILES }
    }

    private fun spokenPickupsTurnedOffStayOffForTheNextVisit() {
        val pickups = activity.getString(UiR.string.zrx_account_audio_settings_item_pickup)
        // Both visits reach the audio screen the same way. It also waits until both pickup rows
        // are composed, because the click below counts them.
        fun audioScreen() {
            moreRow(UiR.string.global_settings, ZrxMainDestination.SettingsScreen.baseRoute)
            waitForText(activity.getString(UiR.string.zrx_account_settings_audio_vibration))
            clickText(activity.getString(UiR.string.zrx_account_settings_audio_vibration))
            runUntil("the sound settings") { route == ZrxMainDestination.AudioSettingsScreen.baseRoute }
            runUntil("both pickup rows") { texts().count { it == pickups } == 2 }
        }
        audioScreen()
        // The second "Item pickups" row is the spoken one (the first vibrates)
        var rows = 0
        // The predicate increments rows only on nodes showing the pickup text, and && skips the
        // increment on other nodes. It is true on the second match, so the click lands on the
        // second row.
        ProgramHost.click(activity) { pickups in ProgramHost.nodeTexts(it) && ++rows == 2 }
        val settings = koin.get<SettingsInteractor>()
        runUntil("spoken pickups off") { !runBlocking { settings.inGameNotificationsSettingsFlow.first() }.speakOnItemPickup }

        // Leaving the audio screen makes the second visit read the stored setting again instead of
        // keeping the screen's earlier state.
        activity.onBackPressedDispatcher.onBackPressed()
        audioScreen()
        // The audio screen's store is looked up by its scope and store names.
        val audio = ProgramHost.screenStore<AudioSettingsState, AudioSettingsAction>("moreScope", "audioSettingsStore")
        // The setting must show speakOnItemPickup false and vibrateOnItemPickup still true, so
        // turning off the spoken row left the vibrating one alone.
        runUntil("the setting read again") { audio.now().inGameNotificationsSettings.let { it.speakOnItemPickup == false && it.vibrateOnItemPickup } }
    }

    private fun supportOpensTheMailAppAddressedToSupportWithTheAppsDetails() {
        // The device's part: a mail app, which sends what it is handed (Robolectric resolves the intent, not its mailto: selector)
        val mailApp = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Robolectric's package manager knows only the activities added to it, so without this one
        // the send intent would find nothing to start.
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(mailApp)
            // Android adds CATEGORY_DEFAULT to implicit intents passed to startActivity, so the
            // filter must carry that category to match.
            addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        moreRow(UiR.string.help_support, ZrxMainDestination.SupportScreen.baseRoute)
        // The app's details shown, the mail is asked for
        runUntil("the app's version") { texts().any { it.startsWith("12.4.2") } }
        clickText(activity.getString(UiR.string.support_submitAction))
        // Robolectric records started activities instead of running them. peek polls without
        // taking the intent; nextStartedActivity then takes it.
        runUntil("the mail app") { shadowOf(activity).peekNextStartedActivity() != null }
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The array extra is turned into a List because assertEquals compares arrays by identity,
        // not element by element.
        assertEquals(listOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("12.4.2"))
    }

    private fun thePaywallShowsThePlansAndAPurchaseLeavesTheRunnerUnpaid() {
        moreRow(UiR.string.more_menu_zombies_membership, ZrxMainDestination.MembershipScreen.routeWithArgs)
        // The plans offered an unpaid runner without a discount, the standard and VIP ones, each priced by the store, per
        // month or per year
        val plans = SubscriptionCodes.STANDARD_SUBSCRIPTION_CODES.size + SubscriptionCodes.VIP_SUBSCRIPTION_CODES.size
        // Each price row ends with a slash, a space and the localized word for month or year.
        val periods = listOf(UiR.string.global_month, UiR.string.global_year).map { "/ " + activity.getString(it) }
        // Rows are counted by their period ending, so other texts on the paywall do not enter the
        // count.
        runUntil("the runner's plans") { texts().count { text -> periods.any { text.endsWith(it) } } == plans }
        waitForText(activity.getString(UiR.string.continue_global))

        // Continue hands the chosen plan to the store, which refuses it (the purchase engine logs why): the paywall stays,
        // its plans offered, the runner unsubscribed
        val membership = ProgramHost.screenStore<MembershipState, MembershipAction>("membershipScope", "membershipStore")
        clickText(activity.getString(UiR.string.continue_global))
        // The expected message is the resource's format filled with BILLING_UNAVAILABLE's code.
        // endsWith allows any text the engine logs before it.
        val refusal = activity.getString(R.string.Purchase_error_BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        runUntil("the store's refusal") { ShadowLog.getLogsForTag("PurchaseEngine").any { it.msg.endsWith(refusal) } }
        // After the refusal the route, the level and the Continue button together show the paywall
        // still offering its plans to a runner who stays unsubscribed.
        assertEquals(ZrxMainDestination.MembershipScreen.routeWithArgs, route)
        assertEquals(SubscriptionLevel.NONE, membership.now().subscriptionLevel)
        assertTrue(activity.getString(UiR.string.continue_global) in texts())
    }
}
