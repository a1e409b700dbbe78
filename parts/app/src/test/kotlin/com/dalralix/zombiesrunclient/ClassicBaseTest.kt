package com.dalralix.zombiesrunclient

import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.BaseFragmentController
import org.junit.Assert.assertFalse
import org.junit.Test

/** The base from the side menu: the new player's base of the content's buildings, the buildings to build, a building's dialog. */
class ClassicBaseTest : ClassicHost() {
    private val base get() = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager.findFragmentById(R.id.frame)

    @Test
    fun theBaseListsItsBuildingsAndOpensABuildingsDialog() {
        launch()
        waitForText(string(R.string.home_prompt_subscription))
        openMenuItem(string(R.string.base_title))
        // The default base's quad, tower and armoury resolved: the quad's population of its cap
        waitForText("10/20")
        val drawn = { base?.view?.findViewById<View>(R.id.loading_indicator)?.visibility == View.GONE }
        runUntil("the base drawn", drawn)

        // The buildings to build (the permanent ones are not offered), from the base's add button, then back to the base
        base!!.requireView().findViewById<View>(R.id.base_add_fab_button).performClick()
        waitForText("Farm")
        assertFalse(texts().contains("Quad"))
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the base drawn again", drawn)

        // A tap on the quad (grid cell 3, 4) opens its dialog
        val graphics = base!!.requireView().findViewById<View>(R.id.base_surface_view)
        val state = DelegatedFragment::class.java.getDeclaredField("mState").apply { isAccessible = true }.get(base)
        val controller = state.javaClass.getDeclaredField("mFragmentListener").apply { isAccessible = true }.get(state) as BaseFragmentController
        val grid = controller.mViewController.observable.current!!
        val quad = (0 until graphics.width step 4).flatMap { x -> (0 until graphics.height step 4).map { y -> PointF(x + 2f, y + 2f) } }
            .first { p -> PointF(p.x, p.y).also(grid::convertFromScreenCoordsToBaseGrid).let { it.x == 3f && it.y == 4f } }
        val time = SystemClock.uptimeMillis()
        graphics.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, quad.x, quad.y, 0))
        graphics.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, quad.x, quad.y, 0))
        waitForText("Quad")
        waitForText("LEVEL 1")
    }
}
