/*
 * Launches the app once and walks its content screens in a single test, each step starting from
 * where the previous one left the back stack. Steps read what shows through texts() and
 * waitForText, drive screen stores fetched by scope and store name through
 * ProgramHost.screenStore, and confirm navigation by comparing the current route with a
 * destination's route pattern. Order matters: mission progress is saved before launch, and the
 * news step pops back to Home so the next step finds the collection link there.
 */
package com.dalralix.screen

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.models.ZrxMainDestination
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.utils.toDestinationId
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.selbevo.uitheme.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The content screens in the program as the README starts it, on the content that the content server's stand-in serves. */
@Config(qualifiers = "w411dp-h1600dp") // each screen's parts all on screen
class ContentScreensTest : ProgramTest() {
    /**
     * A getter, so each use looks the home store up again by its scope and store names instead of
     * keeping one instance.
     */
    private val home get() = ProgramHost.screenStore<ScreenState, ScreenAction>("homeScope", "homeStore")

    /** The texts of the Views under [view] (the markdown of a news article is a TextView). */
    private fun viewTexts(view: View = activity.window.decorView): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * The steps below share one activity and back stack and must run in this order, since each
     * relies on the screen the previous one leaves showing.
     */
    @Test
    fun eachContentScreenShowsItsDocumentsAndOpensWhatTheyName() {
        // Three episodes completed: the home asks for a review
        runBlocking {
            GlobalContext.get().get<GycMissionProgressRepository>().setMissionProgressRecords((1..3).map {
                // Each of the three episodes, demo-s1-e1 to demo-s1-e3, gets one completion value,
                // distinct per episode.
                GycMissionProgressRecord(Identifier.NcsDocument("doc:episodes/demo-s1-e$it"), rawCompletions = setOf(1_767_600_000L + it))
            })
        }
        // The records are saved before launch, so the home screen can count three completed
        // episodes from its first load.
        launch()
        theHomeTabShowsItsScreenDocumentAsksForAReviewAndOffersADownloadedUpdate()
        aNewsItemOpensItsArticleAndAnUnknownArticleIsNotFound()
        aCollectionListsItsEntriesAndAWebEntryOpensInTheBrowser()
        aBrandPageShowsItsScreenDocumentAndItsTileOpensTheSeriesWhoseEpisodeOpensItsDetails()
        theNewAdventuresListTheSeries()
        theCodexOpensItsListsAndACollectiblesDetails()
    }

    private fun theHomeTabShowsItsScreenDocumentAsksForAReviewAndOffersADownloadedUpdate() {
        assertEquals(ZrxMainDestination.HomeScreen.baseRoute, route)
        waitForText("Starter Missions")
        assertTrue("Welcome back" in texts())
        // Nothing is bought (the billing stand-in answers unpaid): the banner offers the membership
        assertTrue(activity.getString(R.string.unlock_marvel_move) in texts())
        // Polls the store's state until the flag turns true, since the count of completions
        // reaches the home store asynchronously.
        runUntil("the review asked for") { home.now().shouldAskForReview }

        // An update downloaded, as the update manager reports it: offered in a dialog until dismissed
        home.send(ScreenAction.UpdateAvailableToInstall)
        waitForText(activity.getString(R.string.home_update_download_message))
        // Back on the latest dialog dismisses it without accepting the update.
        ShadowDialog.getLatestDialog().onBackPressed()
        runUntil("the update dismissed") { activity.getString(R.string.home_update_download_message) !in texts() }
        // Dismissing clears the store's flag as well as hiding the dialog.
        assertTrue(!home.now().isReadyToInstallUpdate)
    }

    private fun aNewsItemOpensItsArticleAndAnUnknownArticleIsNotFound() {
        clickText("Welcome back")
        runUntil("the article") { route == ZrxMainDestination.NewsScreen.routeWithArgs }
        // Read through viewTexts, which walks the View hierarchy from the decor view, where the
        // article body is a TextView.
        runUntil("its body") { "Season 2 has arrived on the stand-in server." in viewTexts() }

        // An id the content lacks still routes to the news screen, which then shows the
        // not-available message.
        open(ZrxMainDestination.NewsScreen(Identifier.NcsDocument("doc:news/nowhere")).destination, ZrxMainDestination.NewsScreen.routeWithArgs)
        waitForText(activity.getString(R.string.content_not_available))
        // Pops down to Home without removing it (inclusive false), so the next step starts on the
        // home screen.
        ProgramHost.navController(activity).popBackStack(ZrxMainDestination.HomeScreen.baseRoute, false)
    }

    private fun aCollectionListsItsEntriesAndAWebEntryOpensInTheBrowser() {
        waitForText("View all 2")
        clickText("View all 2")
        runUntil("the collection") { route == ZrxMainDestination.CollectionScreen.routeWithArgs }
        waitForText("First Steps")
        assertTrue("About running" in texts())

        clickText("About running")
        // A web entry starts an Activity rather than a navigation route, so the shadow activity's
        // started intents are polled; peek leaves the intent queued for the next line to take.
        runUntil("the browser") { shadowOf(activity).peekNextStartedActivity() != null }
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/", browser.action to browser.dataString)
    }

    private fun aBrandPageShowsItsScreenDocumentAndItsTileOpensTheSeriesWhoseEpisodeOpensItsDetails() {
        open(ZrxMainDestination.BrandScreen(Identifier.NcsDocument("doc:brands/township-tales")).destination, ZrxMainDestination.BrandScreen.routeWithArgs)
        waitForText("Starter Missions")
        clickText("DEMO SERIES")
        runUntil("the series") { route == ZrxMainDestination.NodesListsScreen.routeWithArgs }
        waitForText("Season 2")
        // The series screen lists every season with its episodes, not only the first.
        assertTrue(texts().containsAll(listOf("Demo Series", "Season 1", "First Steps", "Second Wind", "New Ground")))

        clickText("Second Wind")
        runUntil("the episode") { route == ZrxMainDestination.EpisodeDetailScreen.routeWithArgs }
        // The route argument is the bare episode id, without the doc:episodes/ prefix the progress
        // records carry.
        assertEquals("demo-s1-e2", ProgramHost.navController(activity).currentBackStackEntry!!.arguments!!
            .getString(ZrxMainDestination.EpisodeDetailScreen.episodeDetailItemIdArg))
    }

    private fun theNewAdventuresListTheSeries() {
        open(ZrxMainDestination.NewAdventuresScreen.destination, ZrxMainDestination.NewAdventuresScreen.baseRoute)
        waitForText("DEMO SERIES")
        // Its tile tapped, as it reaches the screen's store: the series opens
        val store = ProgramHost.screenStore<NewAdventuresState, NewAdventuresAction>("newAdventuresScope", "newAdventuresStore")
        // single() fails unless exactly one series is listed; its id is converted with
        // toDestinationId before being sent.
        store.send(NewAdventuresAction.ItemClicked(store.now().newAdventuresList.single().id.toDestinationId()))
        runUntil("the series") { route == ZrxMainDestination.NodesListsScreen.routeWithArgs }
        waitForText("Season 2")
    }

    private fun theCodexOpensItsListsAndACollectiblesDetails() {
        open(ZrxMainDestination.CodexScreen(Identifier.NcsDocument("doc:brands/township-tales")).destination, ZrxMainDestination.CodexScreen.routeWithArgs)
        waitForText(activity.getString(R.string.global_supplies))
        // Its cards tapped, as they reach the screen's store: a list opens its list screen, a collectible its details
        val codex = ProgramHost.screenStore<CodexState, CodexAction>("codexMainScope", "codexStore")
        // OnItemClick takes either a list key such as SUPPLIES, which opens CodexListScreen, or a
        // document id, which opens CollectibleDetailsScreen.
        codex.send(CodexAction.OnItemClick("SUPPLIES"))
        runUntil("the supplies") { route == ZrxMainDestination.CodexListScreen.routeWithArgs }
        // Back to the codex first, so the collectible opens from CodexScreen and not from the list
        // screen.
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the codex") { route == ZrxMainDestination.CodexScreen.routeWithArgs }
        codex.send(CodexAction.OnItemClick("doc:artefacts/radio"))
        runUntil("the collectible") { route == ZrxMainDestination.CollectibleDetailsScreen.routeWithArgs }
        waitForText("Wind-up Radio")
        assertTrue("Found in the township's old school." in texts())
    }
}
