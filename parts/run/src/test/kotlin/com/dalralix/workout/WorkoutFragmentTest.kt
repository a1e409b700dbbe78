package com.dalralix.workout

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WorkoutFragmentTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aSavedRunShowsItsFigures() {
        // The store as the app's parent module scopes it
        FeatureKoin.start(workoutModule, module {
            scope(named("workoutScope")) {
                scoped(named("workoutStore")) { FeatureKoin.store<WorkoutState, WorkoutAction>(WorkoutState(), "workoutReducer") }
            }
        })
        runBlocking { GlobalContext.get().get<GycRunRepository>().setRunRecord(FeatureKoin.run("run", 0)) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WorkoutFragment().apply { arguments = bundleOf("recordId" to "run", "workoutEnded" to false) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The store loads the run on its own threads: the screen is drawn until its figures show (at most 30 s)
        val until = System.currentTimeMillis() + 30_000
        while ("30:00" !in texts(activity.window.decorView) && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }

        val texts = texts(activity.window.decorView)
        assertTrue(texts.toString(), "Total time" in texts && "30:00" in texts)
        assertTrue(texts.toString(), "Supplies" in texts && "3" in texts)
    }

    private fun texts(view: View): List<String> = when (view) {
        is RootForTest -> nodeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { nodeTexts(it) }
}
