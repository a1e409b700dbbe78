/*
 * Tests the classic list adapters. SectionedListAdapter joins several row adapters into one list,
 * mapping each flat position onto a section and a row within it. The tests check its count, items,
 * views, view types, clicks, moves within a section and divider modes, plus an editable proxy's
 * drag. The rows helper builds a LayoutRowAdapter over the menu row layout, and its binder writes
 * each string into the row's title view.
 */
package com.dalralix.listview

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiesrunclient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sectioned row lists of the classic screens, as the side menu builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicListRowsTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val parent = FrameLayout(context)
    /**
     * The binder writes the item into the row's title view, which the view assertions then read
     * back.
     */
    private val titles = ViewDataBinder<String> { view, item -> (view.findViewById<TextView>(R.id.title))!!.text = item }

    private fun rows(vararg items: String) = LayoutRowAdapter(context, items.toMutableList(), R.layout.zr4_main_menu_row, titles)

    @Test
    fun aSectionedListMapsPositionsAndClicksOntoItsSections() {
        val header = LayoutSingleRowAdapter<Void>(context, R.layout.zr4_main_menu_header, ViewDataBinder { _, _ -> })
        val main = rows("Home", "Missions", "Codex")
        var selected: String? = null
        main.setSelectionListener(ItemSelectionHandler<String> { selected = it })
        // Flat positions are header 0, Home 1, Missions 2, Codex 3 and More 4, which gives a count
        // of 5.
        val list = SectionedListAdapter(listOf(header, main, rows("More")))

        assertEquals(5, list.count)
        assertEquals("Codex", list.getItem(3))
        assertEquals("Codex", (list.getView(3, null, parent).findViewById<TextView>(R.id.title))!!.text)
        // Flat position 2 falls in the main section at its index 1, so that section's listener
        // receives Missions.
        list.onItemClick(null, null, 2, 0)
        assertEquals("Missions", selected)
    }

    @Test
    fun rowsMoveOnlyWithinTheirOwnSection() {
        val main = rows("a", "b", "c").apply { setEntriesReorderable(true) }
        val list = SectionedListAdapter(listOf(rows("x"), main, rows("y")))
        // A drag from "a" (position 1) past the list's end stops at the section's last row.
        assertEquals(3, list.targetPositionForMove(1, 9))
        list.moveItem(1, 3)
        // Moving position 1 to 3 shifts b and c up by one, while the other sections' x and y stay
        // where they were.
        assertEquals(listOf("x", "b", "c", "a", "y"), (0 until list.count).map { list.getItem(it) })
    }

    @Test
    fun eachSectionsRowsHaveTheirOwnViewType() {
        val header = LayoutSingleRowAdapter<Void>(context, R.layout.zr4_main_menu_header, ViewDataBinder { _, _ -> })
        val list = SectionedListAdapter(listOf(header, rows("Home", "Missions"), rows("More")))
        // View types are numbered by section: the header is 0, both main rows are 1 and More is 2.
        assertEquals(listOf(0, 1, 1, 2), (0 until list.count).map { list.getItemViewType(it) })
    }

    @Test
    fun aRowDraggedInAnEditableListShowsItsOwnItem() {
        val proxy = EditableListviewProxyAdapter(rows("a", "b", "c"))
        // startMoveItem takes the item's id, not its position.
        proxy.startMoveItem(proxy.getItemId(0))
        proxy.moveSelectedItemToPosition(2)
        assertEquals(listOf("b", "c", "a"), (0 until proxy.count).map { proxy.getItem(it) })
        // The view built at the dropped position binds a, so views follow the reordered items.
        assertEquals("a", (proxy.getView(2, null, parent)!!.findViewById<TextView>(R.id.title))!!.text)
    }

    @Test
    fun dividersFollowTheRowDividersMode() {
        // With ALL_BUT_LAST_ROW, the first row's divider is visible and the last row has no
        // divider view at all, so findViewById returns null.
        val main = rows("a", "b").apply { showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW) }
        assertEquals(View.VISIBLE, main.getView(0, null, parent).findViewById<View>(R.id.setting_row_divider)?.visibility)
        assertNull(main.getView(1, null, parent).findViewById<View>(R.id.setting_row_divider))
    }
}
