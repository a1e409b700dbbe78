package com.dalralix.trainingplans

import android.content.ComponentName
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.progresstest.ContentKoin
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.collection.TrainingPlanCollectionFragment
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trainingplans.collection.trainingPlanCollectionModule
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.trainingplans.details.trainingPlanDetailsModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The training plans' jobs through the stores that the features' Koin modules build. */
@RunWith(RobolectricTestRunner::class)
class TrainingPlansTest {
    @get:Rule(order = 0)
    val koin: ContentKoin = ContentKoin {
        listOf(trainingPlanCollectionModule, trainingPlanDetailsModule, assetModule, module {
            single { AssetLoader() }
            // As the app's parent module gives the screen its store, in the screen's scope.
            scope(named("trainingPlanCollectionScope")) {
                scoped<Store<TrainingPlanCollectionState, TrainingPlanCollectionAction>>(named("trainingPlanCollectionStore")) {
                    koin.store<TrainingPlanCollectionState, TrainingPlanCollectionAction>(TrainingPlanCollectionState(), "trainingPlanCollectionReducer")
                }
            }
        })
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(20_000) { block() } }

    @Test
    fun aCollectionListsItsPlansAndAPlanOpensItsDetails() {
        val collection = koin.store<TrainingPlanCollectionState, TrainingPlanCollectionAction>(
            TrainingPlanCollectionState(), "trainingPlanCollectionReducer",
        )
        collection.send(TrainingPlanCollectionAction.OnAppear(koin.scope, "5k"))
        val listed = await { collection.state.first { it.entries.isNotEmpty() } }
        assertEquals("5K Plans", listed.trainingPlanCollection!!.title.default)
        assertEquals(listOf("5K Beginner"), listed.entries.map { it.title.default })

        collection.send(TrainingPlanCollectionAction.OnItemClick("5k-beginner"))
        val destination = await { collection.state.first { it.destinationRouteToNavigateTo != null } }.destinationRouteToNavigateTo
        assertEquals("training_plan_details_screen/5k-beginner", destination!!.destination)
    }

    @Test
    fun theCollectionFragmentShowsTheCollectionsPlans() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, FragmentActivity::class.java))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TrainingPlanCollectionFragment().apply { arguments = bundleOf("collectionId" to "5k") }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        compose.waitUntil(20_000) { compose.onAllNodesWithText("5K Beginner").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("5K Plans").assertExists()
    }

    @Test
    fun aPlansDetailsShowItsWeeksAndEnrollingOffersItsNextWorkout() {
        // The screen's view model opens this scope, where the plan's client lives.
        GlobalContext.get().getOrCreateScope("trainingPlanDetailsScopeId", named("trainingPlanDetailsScope"))
        val details = koin.store<TrainingPlanDetailsState, TrainingPlanDetailsAction>(
            TrainingPlanDetailsState(), "trainingPlanDetailsReducer",
        )
        details.send(TrainingPlanDetailsAction.OnAppear(koin.scope, "5k-beginner"))
        val plan = await { details.state.first { it.trainingPlanInfo?.title != null } }.trainingPlanInfo!!
        assertEquals("5K Beginner", plan.title)
        assertFalse(plan.isEnrolledToAnyPlan)
        val week = plan.weeks!!.single()
        assertEquals(listOf("w1", "w2"), week.workouts.map { it.id })
        assertEquals(listOf("Easy run", "Longer run"), week.workouts.map { it.description })

        // Not enrolled anywhere: the button enrolls at once.
        details.send(TrainingPlanDetailsAction.OnButtonPressed)
        val enrolled = await { details.state.first { it.trainingPlanInfo!!.isEnrolledToThisTrainingPlan } }.trainingPlanInfo!!
        assertEquals(Identifier.NcsDocument("doc:training_plans/5k-beginner"), enrolled.identifier)
        assertTrue(enrolled.nextWorkoutDuration != null)

        // Enrolled: the leave action asks first, then leaves.
        details.send(TrainingPlanDetailsAction.ShowLeaveConfirmationDialog)
        await { details.state.first { it.isLeaveConfirmationDialogVisible } }
        details.send(TrainingPlanDetailsAction.LeaveConfirmationDialogConfirmed)
        await { details.state.first { !it.isLeaveConfirmationDialogVisible && !it.trainingPlanInfo!!.isEnrolledToAnyPlan } }
    }
}
