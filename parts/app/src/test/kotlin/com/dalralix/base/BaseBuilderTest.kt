package com.dalralix.base

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderFragment
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsReducer
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.base.old.zombielink.StructurePlacementHandler
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.ShadowFileImageDecoder
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The base builder's jobs in the program as the README starts it, on a fresh base. */
@Config(qualifiers = "w411dp-h1600dp", shadows = [ShadowFileImageDecoder::class]) // the building list's rows all on screen; the base builder's tray shows image files
class BaseBuilderTest : ProgramTest() {
    private val koin get() = GlobalContext.get()

    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(20_000) { block() } }

    /** Supplies the runner collected on runs, as the run's end adds them to the stored base. */
    private fun addSupplies(count: Int) = runBlocking {
        val bases = koin.get<GycBaseRepository>()
        bases.setBaseRecord(bases.getBaseRecord().let { it.copy(supplies = it.supplies + count) })
    }

    /** The figure of the base builder's stat [id] (a View screen). */
    private fun stat(id: Int) = activity.findViewById<View>(id)?.findViewById<TextView>(R.id.stat_text)?.text?.toString()

    @Test
    fun theBaseIsShownExpandedBuiltOnAndUpgraded() {
        launch()
        theBaseBuilderShowsTheBasesStockAndExpandingCostsTwiceTheEdge()
        aBuildingIsListedWhenPaidForAndBuiltNotWhereAnotherStandsOrOffTheGrounds()
        aBuildingsDetailsShowItAndItsNextLevelIsBuilt()
    }

    private fun theBaseBuilderShowsTheBasesStockAndExpandingCostsTwiceTheEdge() {
        open(ZrxMainDestination.BaseBuilderScreen.destination, ZrxMainDestination.BaseBuilderScreen.baseRoute)
        runUntil("the base's stock") { stat(R.id.base_stat_supplies) == "10" }
        assertEquals("5", stat(R.id.base_stat_materials))

        // The screen's expansion arrows and its dialog's confirmation, as they reach the screen's store
        val base = ProgramHost.screenStore<BaseBuilderState, BaseBuilderAction>("baseBuilderScope", "baseBuilderStore")
        base.send(BaseBuilderAction.ExpandArrowClicked(BaseViewController.Direction.East))
        runUntil("the expansion's cost") { base.now().expandBaseDialogInfo != null }
        val info = base.now().expandBaseDialogInfo!!
        // A fresh base is 5 wide with 10 supplies and 5 materials: 10 supplies and 2 materials are enough.
        assertEquals(10 to 2, info.supplies to info.materials)
        assertEquals(null, info.errorMessage)
        // The phone turned while its dialog shows: the screen made again shows the dialog again
        recreate()
        runUntil("the dialog again") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.contains("10") == true }
        base.send(BaseBuilderAction.ExpandBaseConfirmed(BaseViewController.Direction.East))
        runUntil("the base grown") { base.now().let { it.expandBaseDialogInfo == null && it.base?.width == 6 } }
        runUntil("the stock spent") { stat(R.id.base_stat_supplies) == "0" }
        base.send(BaseBuilderAction.ExpandArrowClicked(BaseViewController.Direction.North))
        runUntil("the refusal") { base.now().expandBaseDialogInfo != null }
        assertEquals("Not enough supplies", base.now().expandBaseDialogInfo!!.errorMessage)
    }

    private fun aBuildingIsListedWhenPaidForAndBuiltNotWhereAnotherStandsOrOffTheGrounds() {
        open(ZrxMainDestination.BuildingListScreen.destination, ZrxMainDestination.BuildingListScreen.baseRoute)
        waitForText("Farm")
        // The farm asks 4 supplies, more than the expansion left
        waitForText("Not enough supplies")
        addSupplies(100)
        runUntil("the tower buildable") { "Not enough supplies" !in texts() }

        // The tower tapped: the base builder, under the list, offers its placement
        clickText("Watchtower")
        runUntil("the base builder") { route == ZrxMainDestination.BaseBuilderScreen.baseRoute }
        val handler = placement()
        // The tower (2 x 2) fits neither on the new base's armoury (1, 1) or quad (3, 4) nor off the grounds, [width] x 5
        // from cell 1; placed where it fits, the screen's store builds it there
        assertEquals(listOf(null, null, null, null), listOf(1 to 1, 3 to 3, handler.base.width to 1, 0 to 3).map { (x, y) -> handler.place(x, y) })
        handler.place(4, 2)!!.build()
        val interactor = koin.get<BaseInteractor>()
        runUntil("the tower built") { runBlocking { interactor.resolvedBase.first() }.resolvedBuildings.any { it.structure.name.default == "Watchtower" } }
    }

    /** The placement that the base builder's screen offers for the building picked: its placement controller's, once it has one. */
    private fun placement(): StructurePlacementHandler {
        fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val host = activity.supportFragmentManager.findFragmentById(com.dalralix.zombiesrunclient.R.id.nav_host_fragment_activity_main)!!
        fun handler() = (host.childFragmentManager.fragments.filterIsInstance<BaseBuilderFragment>().singleOrNull()
            ?.field("controller")?.field("mPlacementController") as BuildingPlacementController?)
            ?.let { (it.getPlacementHandler() as StateFlow<StructurePlacementHandler?>).value }
        runUntil("the placement") { handler() != null }
        return handler()!!
    }

    private fun aBuildingsDetailsShowItAndItsNextLevelIsBuilt() {
        val tower = await { koin.get<BaseInteractor>().resolvedBase.first() }.resolvedBuildings.single { it.structure.name.default == "Watchtower" }
        open(ZrxMainDestination.BuildingDetailsScreen(tower.buildingId).destination, ZrxMainDestination.BuildingDetailsScreen.routeWithArgs)
        waitForText("Watchtower")
        val details = ProgramHost.screenStore<BuildingDetailsState, BuildingDetailsAction>("buildingDetailsScope", "buildingDetailsStore")
        runUntil("the next level") { details.now().nextLevel?.canBuildNow == true }

        // The next level's row tapped, as it reaches the screen's store
        details.send(BuildingDetailsAction.ItemClicked(BuildingDetailsReducer.NEXT_LEVEL_ID))
        runUntil("the upgrade") { details.now().resolvedBuilding?.currentLevel?.oneBasedValue == 2 }
        // Upgrading pays level 2's own 50 supplies (of the 80 that the tower's 20 left).
        await { koin.get<BaseInteractor>().resolvedBase.first { it.supplies == 30 } }
    }
}
