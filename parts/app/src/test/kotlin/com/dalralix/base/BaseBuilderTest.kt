package com.dalralix.base

import android.view.View
import android.widget.TextView
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsReducer
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.base.old.zombielink.StructurePlacementHandler
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** The base builder's jobs in the program as the README starts it, on a fresh base. */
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
        aBuildingIsListedAndBuiltWithSuppliesAndNotWhereAnotherStandsOrOffTheGrounds()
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
        base.send(BaseBuilderAction.ExpandBaseConfirmed(BaseViewController.Direction.East))
        runUntil("the base grown") { base.now().let { it.expandBaseDialogInfo == null && it.base?.width == 6 } }
        runUntil("the stock spent") { stat(R.id.base_stat_supplies) == "0" }
        base.send(BaseBuilderAction.ExpandArrowClicked(BaseViewController.Direction.North))
        runUntil("the refusal") { base.now().expandBaseDialogInfo != null }
        assertEquals("Not enough supplies.", base.now().expandBaseDialogInfo!!.errorMessage)
    }

    private fun aBuildingIsListedAndBuiltWithSuppliesAndNotWhereAnotherStandsOrOffTheGrounds() {
        open(ZrxMainDestination.BuildingListScreen.destination, ZrxMainDestination.BuildingListScreen.baseRoute)
        waitForText("Farm")
        // The farm asks 4 supplies, more than the expansion left
        waitForText("Not enough supplies.")
        addSupplies(100)
        runUntil("the tower buildable") { "Not enough supplies." !in texts() }

        val interactor = koin.get<BaseInteractor>()
        val structure = await { interactor.buildableStructures.first { it.isNotEmpty() } }.single { it.structure.name.default == "Watchtower" }.structure
        // Built where the builder's placement puts it (1, 1 is the new base's armoury); the tower asks 20 supplies
        assertTrue(runBlocking { interactor.constructBuilding(structure.identifier, 2, 1) }.isSuccess())
        val base: ResolvedBase = await { interactor.resolvedBase.first { it.supplies == 80 } }

        var placed: Pair<Int, Int>? = null
        val handler = StructurePlacementHandler(base, structure) { x, y -> placed = x to y }
        // The tower (2 x 2) stands on cells 2..3 and 1..2; the grounds are [width] x 5 from cell 1.
        assertEquals(null, handler.place(2, 2))
        assertEquals(null, handler.place(base.width, 1))
        assertEquals(null, handler.place(0, 3))
        handler.place(4, 2)!!.build()
        assertEquals(4 to 2, placed)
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
        // Upgrading pays level 2's own 50 supplies.
        await { koin.get<BaseInteractor>().resolvedBase.first { it.supplies == 30 } }
    }
}
