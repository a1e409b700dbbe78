/*
 * Maps each oldest-run date to a GraphInitialDateDataLoaded action. The action holds the start of
 * every week, month and year up to the fixed instant now, built with the range helpers in
 * StatisticsReducer.kt.
 */
package com.dalralix.statistics

import android.util.Range
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

internal class InitialDateFlow(
    upstream: Flow<Instant?>,
    now: Instant,
) : Flow<StatisticsAction.GraphInitialDateDataLoaded> by upstream.map({ first: Instant? ->
    // Without a first date every graph only covers the current instant.
    val dateRange = first?.let { Range(first, now) }
    StatisticsAction.GraphInitialDateDataLoaded(
        weeksTotal = dateRange?.weeks() ?: listOf(now),
        monthsTotal = dateRange?.months() ?: listOf(now),
        yearsTotal = dateRange?.years() ?: listOf(now),
    )
})
