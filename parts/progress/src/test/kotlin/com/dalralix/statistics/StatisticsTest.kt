package com.dalralix.statistics

import com.dalralix.kmmposable.Store
import com.dalralix.progress.ProgressKoin
import com.dalralix.uitheme.GraphPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var store: Store<StatisticsState, StatisticsAction>

    @Before
    fun start() {
        ProgressKoin.start()
        store = ProgressKoin.store(StatisticsState(), "statisticsReducer")
    }

    @After
    fun stop() {
        scope.cancel()
        ProgressKoin.stop()
    }

    /** The state once the graph of [period]'s page [page] (the last when null) has loaded. */
    private suspend fun loaded(period: GraphPeriod, page: Int? = null) = withTimeout(30_000) {
        store.state.first { it.selectedPeriod == period && (page == null || it.selectedPageId == page) && !it.loadingGraph && it.weeksTotal.isNotEmpty() }
    }

    @Test
    fun weekAndMonthPagesSumTheirOwnRuns(): Unit = runBlocking {
        val tz = TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(tz).date
        val thisMonth = LocalDate(today.year, today.month, 1)
        // A run of today, at its start: in this week and this month whatever the time
        ProgressKoin.saveRun("today", today.atStartOfDayIn(tz), 4)
        // A run thirteen months ago: its month is the first page, and page 1 (a month of last year with no run)
        // is the same month of the year as this one
        ProgressKoin.saveRun("old", thisMonth.minus(13, DateTimeUnit.MONTH).plus(1, DateTimeUnit.DAY).atStartOfDayIn(tz), 6)
        store.send(StatisticsAction.OnAppear(scope))
        loaded(GraphPeriod.ALL)

        store.send(StatisticsAction.PeriodSelected(GraphPeriod.WEEK))
        assertEquals(4_000L, loaded(GraphPeriod.WEEK).subGraphData!!.total!!.distanceSum.inWholeMeters)

        store.send(StatisticsAction.PeriodSelected(GraphPeriod.MONTH))
        assertEquals(14, loaded(GraphPeriod.MONTH).monthsTotal.size)
        assertEquals(4_000L, loaded(GraphPeriod.MONTH, 13).subGraphData!!.total!!.distanceSum.inWholeMeters)
        store.send(StatisticsAction.LoadSubGraph(1))
        assertEquals(0L, loaded(GraphPeriod.MONTH, 1).subGraphData!!.total!!.count)
        store.send(StatisticsAction.LoadSubGraph(0))
        assertEquals(6_000L, loaded(GraphPeriod.MONTH, 0).subGraphData!!.total!!.distanceSum.inWholeMeters)
    }
}
