package com.dalralix.statistics

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.GraphPeriod
import com.dalralix.uitheme.GraphType
import kotlinx.datetime.Instant

/**
 * Every field has a default, so StatisticsState() can be built with no arguments; the view model
 * uses it as the starting value until the store first emits. The nullable fields stay null in that
 * starting value.
 */
data class StatisticsState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val isLoggedIn: Boolean = false,
    val statistics: GycStatisticsRecord? = null,
    val distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS,
    val nodeIcons: Map<Identifier.NcsDocument, Identifier.NcsAsset> = emptyMap(),
    val brandBanners: Map<Identifier.NcsDocument, Identifier.NcsAsset> = emptyMap(),
    val userDataIsBeingUpdated: Boolean = false,
    val subGraphData: GycStatisticsGraphData? = null,
    val currentGraphBars: List<GycStatisticsGraphData.GycStatisticsSegment> = emptyList(),
    val currentGraphBarLabels: List<String> = emptyList(),
    val selectedGraphType: GraphType = GraphType.DISTANCE,
    val selectedPeriod: GraphPeriod = GraphPeriod.ALL,
    val yearsTotal: List<Instant> = emptyList(),
    val monthsTotal: List<Instant> = emptyList(),
    val weeksTotal: List<Instant> = emptyList(),
    val selectedPageId: Int = 0,
    val selectedBarId: Int? = null,
    val loadingGraph: Boolean = false,
)
