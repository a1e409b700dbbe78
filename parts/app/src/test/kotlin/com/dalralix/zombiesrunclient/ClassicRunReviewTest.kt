package com.dalralix.zombiesrunclient

import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.dimensioned_number.dimensioned_numbers.Distance
import com.dalralix.zombiesrunclient.ui.fragments.controllers.RunReviewLayoutConsumer
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A run of the classic run records, from its run log row to its review and its route. */
class ClassicRunReviewTest : ClassicHost() {
    @Test
    fun aRunLogRowOpensItsReviewAndItsRoute() {
        launch()
        waitForText(string(R.string.home_prompt_subscription))
        val start = Date(System.currentTimeMillis() - 3_600_000)
        // A route of 4.20 km: more than three splits, each slower than the last
        val route = (0 until 5).map { i ->
            Location("gps").apply { latitude = 51.5 + i * 0.00945; longitude = -0.1; time = start.time + i * i * 60_000 }
        }
        MainApplication.environment.playerManager.saveRun(object : Run {
            override fun getEvents() = emptyList<Event>()
            override fun getMetrics() =
                RunMetricsSnapshot(start, Date(start.time + 1_800_000), 1800.0, Distance(4200.0), null, null, null, null, null, null, null, null)
            override fun getSummary() = RunSummary("first-contact", 0, 0, 3)
            override fun getRoute() = RunRoute(route)
        }, mutableListOf())
        openMenuItem(string(R.string.main_menu_run_logs))
        waitForText("4.20 km")

        val rows = activity.findViewById<RecyclerView>(R.id.runlogs_list)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitForText("First Contact")
        // Its stats: distance, duration, the supplies collected
        listOf("4.20", "30:00", string(R.string.run_review_supplies_label), "3").forEach(::waitForText)

        // The route's splits, three shown, then the expander row shows the rest; the map and its click mask show only
        // where Google Play services are (not here)
        waitForText(string(R.string.run_review_splits_label))
        runUntil("three splits") { listRows(R.id.run_review_event_list).any { "km 3" in it } }
        val list = activity.findViewById<ListView>(R.id.run_review_event_list)
        val expander = list.adapter.getView(listRows(R.id.run_review_event_list).indexOfFirst { "km 3" in it } + 1, null, list)
        (expander.findViewById<ImageView>(R.id.distance_split_expander_icon).parent as View).performClick()
        runUntil("the fifth split") { listRows(R.id.run_review_event_list).any { "km 5" in it } }
        fun laidOut(i: Int) = list.adapter.getView(i, null, list).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // The splits' header row is its title alone, with no blank lines under it
        val header = laidOut(listRows(R.id.run_review_event_list).indexOfFirst { string(R.string.run_review_splits_label) in it })
        assertTrue("the splits header's height ${header.height}", header.height == header.findViewById<View>(R.id.list_header_title).bottom + header.paddingBottom)
        // Each split's bar is as wide as its pace is fast: the bars narrow as the splits slow; a bar of no height counts as none
        val widths = listRows(R.id.run_review_event_list).withIndex().filter { (_, row) -> row.any { it.startsWith("km ") } }.map { (i, _) ->
            laidOut(i).findViewById<View>(R.id.distance_split_bar).let { if (it.height > 0) it.width else 0 }
        }
        assertTrue("the split bars' widths $widths", widths.size == 5 && widths.zipWithNext().all { (a, b) -> a > b } && widths.last() > 0)
        // The list grows by the header shown, once: the header's setting given again leaves its height as it was
        val layout = RunReviewLayoutConsumer(activity.window.decorView)
        val heights = (1..2).map {
            layout.accept(false)
            list.viewTreeObserver.dispatchOnPreDraw()
            runUntil("the list laid out") { !list.isLayoutRequested }
            list.height
        }
        assertEquals(heights.first(), heights.last())
        waitForText(string(R.string.run_review_no_map))
        activity.findViewById<View>(R.id.map_click_mask).performClick()
        runUntil("the run's route") { shown == "run_route" }
        waitForText(string(R.string.run_route_title))
    }
}
