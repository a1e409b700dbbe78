package com.dalralix.base

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderFragment
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.baseBuilder.baseModule
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsReducer
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingDetails.buildingDetailsModule
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.base.buildingList.buildingListModule
import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.base.old.zombielink.StructurePlacementHandler
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.kmmposable.Store
import com.dalralix.progresstest.ContentKoin
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The base builder's jobs through the stores that the features' Koin modules build, on a fresh base. */
@RunWith(RobolectricTestRunner::class)
class BaseBuilderTest {
    @get:Rule
    val koin: ContentKoin = ContentKoin {
        listOf(baseModule, buildingListModule, buildingDetailsModule, module {
            // As the app's parent module gives the base builder its store, in the screen's scope.
            scope(named("baseBuilderScope")) {
                scoped<Store<BaseBuilderState, BaseBuilderAction>>(named("baseBuilderStore")) {
                    koin.store(BaseBuilderState(), "baseBuilderReducer")
                }
            }
        })
    }

    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(20_000) { block() } }

    /** Supplies the runner collected on runs, as the run's end adds them to the stored base. */
    private fun addSupplies(count: Int) = runBlocking {
        val bases = koin.get<GycBaseRepository>()
        bases.setBaseRecord(bases.getBaseRecord().let { it.copy(supplies = it.supplies + count) })
    }

    @Test
    fun aBuildingIsListedPlacedWithSuppliesUpgradedAndItsDetailsShown() {
        // The screens' view models open these scopes, where the building client lives.
        GlobalContext.get().getOrCreateScope("buildingListScopeId", named("buildingListScope"))
        GlobalContext.get().getOrCreateScope("buildingDetailsScopeId", named("buildingDetailsScope"))

        val list = koin.store<BuildingListState, BuildingListAction>(BuildingListState(), "buildingListReducer")
        list.send(BuildingListAction.OnAppear(koin.scope))
        val (watchtower, requirement) = await { list.state.first { it.buildings.isNotEmpty() } }.buildings.single { it.first.structure.name.default == "Watchtower" }
        assertEquals("Watchtower", watchtower.structure.name.default)
        // A fresh base holds 10 supplies; the tower asks 20.
        assertTrue(watchtower.insufficientSupplies)
        assertFalse(watchtower.canBuildNow)
        assertEquals(null, requirement)

        val base = koin.store<BaseBuilderState, BaseBuilderAction>(
            BaseBuilderState(selectedBuildingToAdd = watchtower.structure), "baseBuilderReducer",
        )
        base.send(BaseBuilderAction.OnAppear(koin.scope))
        await { base.state.first { it.base != null } }
        addSupplies(100)
        await { base.state.first { it.base!!.supplies == 110 } }
        base.send(BaseBuilderAction.BuildBuilding(2, 1))
        val built = await { base.state.first { it.selectedBuildingToAdd == null && it.base!!.resolvedBuildings.any { b -> b.structure == watchtower.structure } } }.base!!
        val tower = built.resolvedBuildings.single { it.structure == watchtower.structure }
        assertEquals(90, built.supplies)
        assertEquals(2 to 1, tower.record.positionX to tower.record.positionY)

        val details = koin.store<BuildingDetailsState, BuildingDetailsAction>(BuildingDetailsState(), "buildingDetailsReducer")
        details.send(BuildingDetailsAction.OnAppear(koin.scope, tower.buildingId))
        val shown = await { details.state.first { it.resolvedBuilding != null && it.nextLevel != null } }
        assertEquals("Watchtower", shown.resolvedBuilding!!.structure.name.default)
        assertTrue(shown.nextLevel!!.canBuildNow)

        details.send(BuildingDetailsAction.ItemClicked(BuildingDetailsReducer.NEXT_LEVEL_ID))
        val upgraded = await { details.state.first { it.resolvedBuilding!!.currentLevel.oneBasedValue == 2 } }
        assertEquals(2, upgraded.resolvedBuilding!!.currentLevel.oneBasedValue)
        // Upgrading pays level 2's own 50 supplies.
        await { koin.get<BaseInteractor>().resolvedBase.first { it.supplies == 40 } }
    }

    @Test
    fun theBaseBuilderFragmentShowsTheBasesStock() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, BaseBuilderFragment()).commitNow()

        val supplies = activity.findViewById<View>(R.id.base_stat_supplies)!!.findViewById<TextView>(R.id.stat_text)!!
        val deadline = System.currentTimeMillis() + 20_000
        while (supplies.text != "10" && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("10", supplies.text)
        assertEquals("5", activity.findViewById<View>(R.id.base_stat_materials)!!.findViewById<TextView>(R.id.stat_text)!!.text)
    }

    @Test
    fun placingWhereAnotherBuildingStandsOrOffTheGroundsIsRefused() {
        val interactor = koin.get<BaseInteractor>()
        val structure = await { interactor.buildableStructures.first { it.isNotEmpty() } }.single { it.structure.name.default == "Watchtower" }.structure
        addSupplies(100)
        await { interactor.resolvedBase.first { it.supplies == 110 } }
        assertTrue(runBlocking { interactor.constructBuilding(structure.identifier, 2, 1) }.isSuccess())
        val base: ResolvedBase = await { interactor.resolvedBase.first { it.resolvedBuildings.any { b -> b.structure == structure } } }

        var placed: Pair<Int, Int>? = null
        val handler = StructurePlacementHandler(base, structure) { x, y -> placed = x to y }
        // The tower (2 x 2) stands on cells 2..3 beside the new base's armoury, its quad on cell 3, 4; the grounds are
        // 5 x 5 from cell 1.
        assertEquals(null, handler.place(2, 2))
        assertEquals(null, handler.place(5, 1))
        assertEquals(null, handler.place(0, 3))
        handler.place(4, 2)!!.build()
        assertEquals(4 to 2, placed)
    }

    @Test
    fun expandingTheBaseCostsTwiceTheEdgeAndTellsWhatIsMissing() {
        val base = koin.store<BaseBuilderState, BaseBuilderAction>(BaseBuilderState(), "baseBuilderReducer")
        base.send(BaseBuilderAction.OnAppear(koin.scope))
        await { base.state.first { it.base != null } }

        base.send(BaseBuilderAction.ExpandArrowClicked(BaseViewController.Direction.East))
        val info = await { base.state.first { it.expandBaseDialogInfo != null } }.expandBaseDialogInfo!!
        // A fresh base is 5 wide with 10 supplies and 5 materials: 10 supplies and 2 materials are enough.
        assertEquals(10 to 2, info.supplies to info.materials)
        assertEquals(null, info.errorMessage)

        base.send(BaseBuilderAction.ExpandBaseConfirmed(BaseViewController.Direction.East))
        val grown = await { base.state.first { it.expandBaseDialogInfo == null && it.base!!.supplies == 0 } }.base!!
        assertEquals(6, grown.width)
        base.send(BaseBuilderAction.ExpandArrowClicked(BaseViewController.Direction.North))
        val refused = await { base.state.first { it.expandBaseDialogInfo != null } }.expandBaseDialogInfo!!
        assertEquals("Not enough supplies.", refused.errorMessage)
    }
}
