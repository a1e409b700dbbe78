package com.dalralix.workoutlist

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.dalralix.workout.FeatureKoin
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WorkoutListFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theLogsTabShowsItsTitleAndSaysWhenThereAreNoRuns() {
        // The store as the app's parent module scopes it
        FeatureKoin.start(workoutListModule, module {
            scope(named("workoutListScope")) {
                scoped(named("workoutListStore")) { FeatureKoin.store<WorkoutListState, WorkoutListAction>(WorkoutListState(), "workoutListReducer") }
            }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, WorkoutListFragment()).commitNow()
        // The store's effects run on their own threads: the screen is drawn until what they load shows (at most 30 s)
        val until = System.currentTimeMillis() + 30_000
        while ("No runs yet. Your runs will show here." !in texts(activity.window.decorView) && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }

        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), "Run logs" in texts)
        assertTrue(texts.toString(), "No runs yet. Your runs will show here." in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
