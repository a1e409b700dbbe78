/*
 * Defines the closed set of actions for the statistics screen: user events such as selecting a
 * graph type, period or bar, navigation requests, and result actions that carry loaded sums, start
 * dates, records, distance units and sync or login status. Several carry nullable payloads, so
 * receivers must handle missing data.
 */
package com.dalralix.statistics

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.GraphPeriod
import com.dalralix.uitheme.GraphType
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant

/**
 * Being sealed, any exhaustive when over these actions must be updated whenever a subclass is
 * added.
 */
public sealed class StatisticsAction {

    /**
     * Through ScopedAction this action exposes the CoroutineScope it was created with.
     */
    class OnAppear(override val scope: CoroutineScope) : StatisticsAction(), ScopedAction

    public class StatisticsSumsLoaded(
        public val graphData: GycStatisticsGraphData?,
    ) : StatisticsAction()

    /**
     * Holds one list of instants per graph granularity: weekly, monthly and yearly.
     */
    public class GraphInitialDateDataLoaded(
        public val weeksTotal: List<Instant>,
        public val monthsTotal: List<Instant>,
        public val yearsTotal: List<Instant>,
    ) : StatisticsAction()

    public class OnItemClick(public val id: String) : StatisticsAction()

    public class TypeSelected(public val graphType: GraphType) : StatisticsAction()

    public class PeriodSelected(public val selectedPeriod: GraphPeriod) : StatisticsAction()

    public class LoadSubGraphFromLabel(public val pageId: Int) : StatisticsAction()

    public class BarClicked(public val id: Int) : StatisticsAction()

    /**
     * Payload-free actions are data objects, so each is a single shared instance with a readable
     * toString.
     */
    public data object LoadGraph : StatisticsAction()

    public class LoadSubGraph(public val pageId: Int) : StatisticsAction()

    /**
     * Both maps pair a document identifier with an asset identifier.
     */
    public class StatisticsLoaded(
        public val statistics: GycStatisticsRecord?,
        public val storyIcons: Map<Identifier.NcsDocument, Identifier.NcsAsset>,
        public val brandBanners: Map<Identifier.NcsDocument, Identifier.NcsAsset>,
    ) : StatisticsAction()

    public class DistanceUnitLoaded(public val distanceUnit: DistanceUnit) : StatisticsAction()

    public class NavigateToDestination(public val destinationRoute: ZrxMainDestination) : StatisticsAction()

    public data object Navigated : StatisticsAction()

    public class SyncingStatusChanged(public val isSyncing: Boolean) : StatisticsAction()

    public class LoggedInStatusChanged(public val isLoggedIn: Boolean) : StatisticsAction()

    public data object OnViewGone : StatisticsAction()
}
