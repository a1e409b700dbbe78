package com.dalralix.zombiesrunclient

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import com.dalralix.gumyocho.models.playerdata.defaultTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** What a returning runner opens from Home on the stand-in servers: the level-up tiles, the base, the trophy cabinet. */
@Config(shadows = [ShadowFileImageDecoder::class])
class HomeWidgetsTest : ProgramTest() {
    private fun back(to: String) {
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil { route == to }
    }

    // One test: Compose keeps the first Koin graph it meets for the whole run; each step is one job, from Home
    @Test
    fun eachJobRunsFromHome() {
        launch()
        runUntil { route == ZrxMainDestination.HomeScreen.baseRoute }
        levelUpTilesOpenTheirContent()
        aBuildingIsPlacedAndBuiltAndItsCostPaid()
        aTrophyIsBoughtAndShownInTheCabinet()
        aCollectiblesDetailsShowIt()
    }

    private fun levelUpTilesOpenTheirContent() = listOf(
        "Home front" to "The Home Front", "Radio" to "Radio Abel", "Supply runs" to "Supply Runs", "Training plans" to "5K Beginner",
    ).forEach { (tile, content) ->
        ProgramHost.swipeToText(activity, tile)
        ProgramHost.clickText(activity, tile)
        ProgramHost.waitForText(activity, content)
        back(ZrxMainDestination.HomeScreen.baseRoute)
    }

    private fun stat(id: Int) = activity.findViewById<View>(id).findViewById<TextView>(R.id.stat_text).text.toString()

    private fun aBuildingIsPlacedAndBuiltAndItsCostPaid() {
        ProgramHost.waitForText(activity, "BASE BUILDER")
        ProgramHost.clickText(activity, "BASE BUILDER")
        runUntil { route == ZrxMainDestination.BaseBuilderScreen.baseRoute && stat(R.id.base_stat_supplies) == "10" }
        activity.findViewById<View>(R.id.base_add_fab_button).performClick()
        runUntil { route == ZrxMainDestination.BuildingListScreen.baseRoute }
        ProgramHost.waitForText(activity, "Farm")
        ProgramHost.clickText(activity, "Farm")
        // Back on the base, the farm waits in the tray: dragged from there onto the middle of the grounds
        runUntil { route == ZrxMainDestination.BaseBuilderScreen.baseRoute && activity.findViewById<View>(R.id.place_tray).visibility == View.VISIBLE }
        val tray = activity.findViewById<View>(R.id.building_tray)
        val grounds = activity.findViewById<View>(R.id.base_surface_view)
        val at = IntArray(2).also(tray::getLocationOnScreen)
        val target = IntArray(2).also(grounds::getLocationOnScreen).let { (x, y) -> floatArrayOf(x + grounds.width / 2f, y + grounds.height / 2f) }
        fun touch(action: Int, x: Float, y: Float) = tray.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x - at[0], y - at[1], 0))
        touch(MotionEvent.ACTION_DOWN, at[0] + tray.width / 2f, at[1] + tray.height / 2f)
        touch(MotionEvent.ACTION_UP, target[0], target[1])
        // The farm costs 4 supplies and 2 materials of the new base's 10 and 5, and raises its population limit by 5
        runUntil { stat(R.id.base_stat_supplies) == "6" }
        assertEquals(listOf("3", "10/25"), listOf(stat(R.id.base_stat_materials), stat(R.id.base_stat_pop_cap)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.place_tray).visibility)
        back(ZrxMainDestination.HomeScreen.baseRoute)
    }

    /** Taps the [index]th trophy on the cabinet's shelf (the shelf shows the bought ones first, the newest first, then those to buy). */
    private fun tapTrophy(index: Int) {
        var shelved = 0
        ProgramHost.click(activity) { it.boundsInRoot.bottom < activity.window.decorView.height / 2 && shelved++ == index }
    }

    private fun isTutorial(node: SemanticsNode) = node.boundsInRoot.height >= activity.window.decorView.height

    private fun aTrophyIsBoughtAndShownInTheCabinet() {
        val cabinet = ZrxMainDestination.TrophiesCabinetScreen.baseRoute
        val shop = ZrxMainDestination.TrophiesShopScreen.baseRoute
        ProgramHost.waitForText(activity, "TROPHY CABINET")
        ProgramHost.clickText(activity, "TROPHY CABINET")
        // The default cabinet: 10 of each currency, the statue on the shelf; its tutorial tapped through first
        ProgramHost.waitForText(activity, "Welcome to your trophy cabinet!")
        assertEquals(listOf("10", "10"), ProgramHost.texts(activity).take(2))
        while (runCatching { ProgramHost.click(activity, ::isTutorial) }.isSuccess) ProgramHost.run(300)

        // The helmet, not bought yet, opens the shop; chosen there, its Buy is refused while the wallet holds less than it costs
        val cabinets = GlobalContext.get().get<GycTrophyCabinetRepository>()
        fun wallet(each: Int) = runBlocking { cabinets.setTrophyCabinetRecord(defaultTrophyCabinetRecord.run { copy(rawCurrencies = currencies.keys.associate { it.uri to each }) }) }
        wallet(4)
        tapTrophy(1)
        runUntil { route == shop }
        ProgramHost.waitForText(activity, "Golden Helmet")
        val price = "This costs 5 X Supplies and 5 Asgard Supplies."
        ProgramHost.clickText(activity, "Golden Helmet")
        ProgramHost.waitForText(activity, price)
        ProgramHost.clickText(activity, "Buy")
        ProgramHost.waitForText(activity, "You don't have enough to buy this trophy.")
        ProgramHost.clickText(activity, "Cancel")
        // With 10 of each, chosen again, and Buy tapped as the shop goes back to the cabinet
        wallet(10)
        ProgramHost.clickText(activity, "Golden Helmet")
        ProgramHost.waitForText(activity, price)
        activity.onBackPressedDispatcher.onBackPressed()
        ProgramHost.clickText(activity, "Buy")
        runUntil { route == cabinet && ProgramHost.texts(activity).take(2) == listOf("5", "5") }

        // The helmet stands bought before the statue: it opens its own page
        ProgramHost.run(1000)
        tapTrophy(0)
        runUntil { route == ZrxMainDestination.TrophyDetailScreen.routeWithArgs }
        ProgramHost.waitForText(activity, "Golden Helmet")
        ProgramHost.waitForText(activity, "Shiny!")
        back(cabinet)
    }

    /** A collectible's details, opened by its route as the README's start opens a route, show the collectible. */
    private fun aCollectiblesDetailsShowIt() {
        ProgramHost.navController(activity).navigate("collectible_details_screen/radio")
        ProgramHost.waitForText(activity, "Wind-up Radio")
        ProgramHost.waitForText(activity, "Found in the township's old school.")
    }
}
