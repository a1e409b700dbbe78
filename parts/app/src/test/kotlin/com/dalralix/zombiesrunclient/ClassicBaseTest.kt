package com.dalralix.zombiesrunclient

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalralix.zombiesrunclient.ui.base.Node
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.BaseFragmentController
import com.dalralix.zombiesrunclient.ui.views.BaseGraphicsView
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The base from the side menu, opened at the first start as soon as the menu offers it (before the buildings' bundles
 * are downloaded): the new player's base of the content's buildings, drawn from their bundles' images once they come, a
 * building's dialog, and a farm chosen from the buildings to build, placed on the base, built and drawn.
 */
class ClassicBaseTest : ClassicHost() {
    private val base get() = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!.childFragmentManager.findFragmentById(R.id.frame)

    @Test
    fun theBaseOpensABuildingsDialogAndBuildsAFarmChosenFromItsBuildingList() {
        launch()
        runUntil("the side menu") { menuRows().contains(string(R.string.base_title)) }
        openMenuItem(string(R.string.base_title))
        // The default base's quad, tower and armoury resolved: the quad's population of its cap
        waitForText("10/20")
        val drawn = { base?.view?.findViewById<View>(R.id.loading_indicator)?.visibility == View.GONE }
        runUntil("the base drawn", drawn)
        runUntil("the three buildings drawn from their images") { buildingImages().let { it.size == 3 && 1 !in it } }

        // A tap on the quad (grid cell 3, 4) opens its dialog
        val quad = pointOf(3, 4)
        val time = SystemClock.uptimeMillis()
        graphics().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, quad.x, quad.y, 0))
        graphics().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, quad.x, quad.y, 0))
        waitForText("Quad")
        waitForText("LEVEL 1")
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the base drawn again", drawn)

        // The buildings to build (the permanent ones are not offered); the farm chosen, the base places it
        base!!.requireView().findViewById<View>(R.id.base_add_fab_button).performClick()
        waitForText("Farm")
        assertFalse(texts().contains("Quad"))
        tapListRow("Farm", R.id.buildings_list)
        val tray = { base?.view?.findViewById<View>(R.id.building_tray) }
        runUntil("the farm in the placement tray") { tray()?.isShown == true }
        runUntil("the base drawn again", drawn)

        // Dragged from the tray onto grid cell 2, 2 (the armoury stands on 1, 1): the farm is built, raising the population's cap by its 5
        val target = pointOf(2, 2)
        val trayAt = IntArray(2).also { tray()!!.getLocationOnScreen(it) }
        val graphicsAt = IntArray(2).also { graphics().getLocationOnScreen(it) }
        val drop = PointF(target.x + graphicsAt[0] - trayAt[0], target.y + graphicsAt[1] - trayAt[1])
        val start = SystemClock.uptimeMillis()
        tray()!!.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 2f, 2f, 0))
        tray()!!.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_MOVE, drop.x, drop.y, 0))
        tray()!!.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, drop.x, drop.y, 0))
        waitForText("10/25")
        runUntil("placing ended") { tray()?.isShown == false }
        runUntil("the farm drawn too") { buildingImages().let { it.size == 4 && 1 !in it } }
    }

    /** The widths of the buildings' images that the base draws (a building without one draws a 1 px placeholder; the ground, walls and arrows are the app's drawables). */
    private fun buildingImages(): List<Int> = mutableListOf<Int>().also { widths ->
        (BaseGraphicsView::class.java.getDeclaredField("rootDrawNode").apply { isAccessible = true }.get(graphics()) as Node).draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
                if ("resource:" !in shadowOf(bitmap).description) widths += bitmap.width
            }
        })
    }

    private fun graphics() = base!!.requireView().findViewById<View>(R.id.base_surface_view)

    /** A point of the base's graphics view (its own coordinates) in the base's grid cell [x], [y]. */
    private fun pointOf(x: Int, y: Int): PointF {
        val state = DelegatedFragment::class.java.getDeclaredField("mState").apply { isAccessible = true }.get(base)
        val controller = state.javaClass.getDeclaredField("mFragmentListener").apply { isAccessible = true }.get(state) as BaseFragmentController
        val grid = controller.mViewController.observable.current!!
        return (0 until graphics().width step 4).flatMap { px -> (0 until graphics().height step 4).map { py -> PointF(px + 2f, py + 2f) } }
            .first { p -> PointF(p.x, p.y).also(grid::convertFromScreenCoordsToBaseGrid).let { it.x == x.toFloat() && it.y == y.toFloat() } }
    }
}
