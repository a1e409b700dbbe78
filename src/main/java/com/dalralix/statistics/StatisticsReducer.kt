/*
 * Splits a time range into local week, month and year starts, and reduces every statistics screen
 * action into state changes and follow-up effects. OnAppear merges the login, syncing, statistics,
 * oldest-run and settings flows into one stream, and each emitted action is copied into state. A
 * graph request (new date totals, a period change or a page change) clears the bars, sets
 * loadingGraph and emits LoadGraph. LoadGraph queries sums for a snapshot of state, and
 * StatisticsSumsLoaded then fills the bars and labels. selectedPageId indexes weeksTotal,
 * monthsTotal or yearsTotal according to selectedPeriod, so a page only means something once the
 * totals are set.
 */
package com.dalralix.statistics

import android.util.Range
import java.time.DayOfWeek
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.until
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.StatisticsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.uitheme.GraphPeriod
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.datetime.Clock
import org.koin.core.component.get
// Start of every week (weeks begin on Sunday) from the lower to the upper bound, inclusive.
fun Range<Instant>.weeks(): List<Instant> {
    // Weeks are cut in the device's local zone, so the same range can give different week starts
    // under another zone.
    val systemTz = TimeZone.currentSystemDefault()
    // This field numbers Sunday as 1, so setting it to 1 moves a date back to the Sunday of its
    // own week, or keeps it if the date is already a Sunday.
    val dayOfWeek = WeekFields.of(DayOfWeek.SUNDAY, 1).dayOfWeek()
    // Both bounds become local midnight on their week's Sunday, so until counts exact whole weeks.
    // For example, a Wednesday lower bound and a Tuesday thirteen days later give two Sundays two
    // weeks apart.
    val startOfTime = lower.toLocalDateTime(timeZone = systemTz).toJavaLocalDateTime()
        .with(dayOfWeek, 1).truncatedTo(ChronoUnit.DAYS)
    val endOfTime = upper.toLocalDateTime(timeZone = systemTz).toJavaLocalDateTime()
        .with(dayOfWeek, 1).truncatedTo(ChronoUnit.DAYS)
    val amountOfWeeks = startOfTime.until(endOfTime, ChronoUnit.WEEKS)
    // The range 0..amountOfWeeks includes both ends, so it yields amountOfWeeks + 1 starts: three
    // in that example, and one when both bounds fall in the same week.
    return (0..amountOfWeeks).map {
        // Each week start is turned back into an instant at local midnight in the same zone used
        // to find it.
        startOfTime.plusWeeks(it).toKotlinLocalDateTime().toInstant(timeZone = systemTz)
    }
}

fun Range<Instant>.months(): List<Instant> {
    val systemTz = TimeZone.currentSystemDefault()
    val startRange = lower.toLocalDateTime(timeZone = systemTz).date
    val endRange = upper.toLocalDateTime(timeZone = systemTz).date
    // Both bounds move to the first of their local month. For example, mid-January to early March
    // gives January 1 and March 1, which are two months apart.
    val startOfTime = LocalDate(
        year = startRange.year,
        month = startRange.month,
        dayOfMonth = 1,
    )
    val endOfTime = LocalDate(
        year = endRange.year,
        month = endRange.month,
        dayOfMonth = 1,
    )
    val amountOfMonths = startOfTime.until(other = endOfTime, unit = DateTimeUnit.MONTH)
    // Both ends are included, so that example yields three month starts, each at local start of
    // day; two bounds in the same month yield one.
    return (0..amountOfMonths).map {
        startOfTime.plus(value = it, unit = DateTimeUnit.MONTH).atStartOfDayIn(timeZone = systemTz)
    }
}

fun Range<Instant>.years(): List<Instant> {
    val systemTz = TimeZone.currentSystemDefault()
    val startRange = lower.toLocalDateTime(timeZone = systemTz).date
    val endRange = upper.toLocalDateTime(timeZone = systemTz).date
    // The lower bound goes to January 1 of its year and the upper bound to December 1 of its year,
    // so until returns the plain difference of the years: years Y and Y+2 give 2.
    val startOfTime = LocalDate(
        year = startRange.year,
        monthNumber = 1,
        dayOfMonth = 1,
    )
    val endOfTime = LocalDate(
        year = endRange.year,
        monthNumber = 12,
        dayOfMonth = 1,
    )
    val amountOfYears = startOfTime.until(other = endOfTime, unit = DateTimeUnit.YEAR)
    // Both ends are included, so Y and Y+2 yield January 1 of Y, Y+1 and Y+2; two bounds in the
    // same year yield one entry.
    return (0..amountOfYears).map {
        startOfTime.plus(value = it, unit = DateTimeUnit.YEAR).atStartOfDayIn(timeZone = systemTz)
    }
}

const val LOADING_DELAY = 500L
const val MONTHS = 12

class StatisticsReducer : BaseReducer<StatisticsState, StatisticsAction>(), AnalyticsContract {
    /**
     * Identifies this screen for AnalyticsContract, whose logScreenView is called in OnAppear.
     */
    override val screenName: String = "StatisticsView"

    /**
     * Branches on the action type: most branches only copy fields into state, graph branches also
     * emit a follow-up action, and unmatched actions fall through to noEffect.
     */
    override fun reduceTraced(state: Mutable<StatisticsState>, action: StatisticsAction): Effect<StatisticsAction> {
        return when(action) {
            is StatisticsAction.NavigateToDestination -> {
                state.mutateWithoutEffects {
                    copy(
                        destinationRouteToNavigateTo = action.destinationRoute
                    )
                }
            }
            is StatisticsAction.Navigated -> {
                // Clearing the stored route marks the requested navigation as handled, so later
                // states no longer carry it.
                state.mutateWithoutEffects {
                    copy(
                        destinationRouteToNavigateTo = null
                    )
                }
            }
            is StatisticsAction.OnAppear -> Effect {
                // Dependencies are resolved through Koin when the screen appears, and utcNow is
                // captured once, so the date totals end at the moment of appearing rather than at
                // a later emission.
                logScreenView()
                val zombieLinkInteractor: ZombieLinkInteractor = get()
                val statisticsInteractor: StatisticsInteractor = get()
                val settingsInteractor: SettingsInteractor = get()
                val ncsRepository: NcsDocumentRepository = get()
                val utcNow = Clock.System.now()

                // The five flows run concurrently, and every action they emit is reduced by the
                // matching branch below.
                merge(
                    zombieLinkInteractor.isLoggedInFlow.map {
                        StatisticsAction.LoggedInStatusChanged(it)
                    },
                    zombieLinkInteractor.isSyncingFlow.map { isSyncing ->
                        StatisticsAction.SyncingStatusChanged(isSyncing)
                    },
                    // Node icons and brand banners are looked up again on every statistics emission.
                    StatisticsLoadedFlow(statisticsInteractor.statisticsRecordFlow, ncsRepository),
                    // Start of every week (from Sunday), month and year from the oldest run to now
                    InitialDateFlow(statisticsInteractor.getOldestRunDateFlow(), utcNow),
                    settingsInteractor.interfaceSettingsFlow.map {
                        StatisticsAction.DistanceUnitLoaded(
                            distanceUnit = it.distanceUnit
                        )
                    }
                )
            }
            is StatisticsAction.LoggedInStatusChanged -> {
                state.mutateWithoutEffects {
                    copy(
                        isLoggedIn = action.isLoggedIn
                    )
                }
            }
            is StatisticsAction.SyncingStatusChanged -> {
                state.mutateWithoutEffects {
                    copy(
                        userDataIsBeingUpdated = action.isSyncing
                    )
                }
            }
            is StatisticsAction.GraphInitialDateDataLoaded -> {
                // Old bars are cleared and loadingGraph is set before the new graph is
                // requested.
                state.mutateWithEffect(
                    {
                        // selectedPageId starts on the last, newest page of the current period:
                        // three week starts give page 2, while ALL always uses page 0.
                        // InitialDateFlow always supplies at least one entry, so the index is not
                        // below 0.
                        copy(
                            weeksTotal = action.weeksTotal,
                            monthsTotal = action.monthsTotal,
                            yearsTotal = action.yearsTotal,
                            currentGraphBars = listOf(),
                            selectedPageId = when (selectedPeriod) {
                                GraphPeriod.WEEK -> action.weeksTotal.size - 1
                                GraphPeriod.MONTH -> action.monthsTotal.size - 1
                                GraphPeriod.YEAR -> action.yearsTotal.size - 1
                                GraphPeriod.ALL -> 0
                            },
                            loadingGraph = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.PeriodSelected -> {
                state.mutateWithEffect(
                    {
                        // Applies the same last-page rule as GraphInitialDateDataLoaded, but for
                        // the newly chosen period and using the totals already in state; an empty
                        // list gives -1.
                        copy(
                            selectedPeriod = action.selectedPeriod,
                            selectedPageId = when (action.selectedPeriod) {
                                GraphPeriod.WEEK -> weeksTotal.size - 1
                                GraphPeriod.MONTH -> monthsTotal.size - 1
                                GraphPeriod.YEAR -> yearsTotal.size - 1
                                GraphPeriod.ALL -> 0
                            },
                            currentGraphBars = listOf(),
                            loadingGraph = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.LoadSubGraph -> {
                state.mutateWithEffect(
                    {
                        // Switches page within the current period without a range check;
                        // LoadSubGraphFromLabel clamps the index before sending this action.
                        copy(
                            selectedPageId = action.pageId,
                            currentGraphBars = listOf(),
                            loadingGraph = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.LoadSubGraphFromLabel -> {
                // This branch only reads state and sends LoadSubGraph, so the bar reset, the
                // loading flag and the LoadGraph request all happen in that branch.
                val base = state()

                // Label page ids are relative to the current page, offset by one
                val idx: Int = base.selectedPageId + action.pageId - 1

                // On page 5, pageId 0 gives 4 and pageId 2 gives 6, which six week starts clamp to
                // 5. maxOf(0, …) keeps the bounds ordered for an empty list, since coerceIn
                // rejects a minimum above its maximum.
                val clampedIdx = when (base.selectedPeriod) {
                    GraphPeriod.WEEK -> idx.coerceIn(0, maxOf(0, base.weeksTotal.size - 1))
                    GraphPeriod.MONTH -> idx.coerceIn(0, maxOf(0, base.monthsTotal.size - 1))
                    GraphPeriod.YEAR -> idx.coerceIn(0, maxOf(0, base.yearsTotal.size - 1))
                    GraphPeriod.ALL -> 0
                }

                StatisticsAction.LoadSubGraph(clampedIdx).asEffect()
            }
            is StatisticsAction.BarClicked -> {
                // selectedBarId is set back to null whenever new sums load or the graph type
                // changes.
                state.mutateWithoutEffects {
                    copy(
                        selectedBarId = action.id
                    )
                }
            }
            is StatisticsAction.LoadGraph -> {
                // State is read once here, so the query uses the period and page current at
                // dispatch even if they change while it runs.
                val base = state()
                val statisticsInteractor: StatisticsInteractor = get()

                // The sums of the selected period's page (loadStatisticsSums picks the interactor's query)
                suspend { loadStatisticsSums(base, statisticsInteractor) }.asEffect()
            }
            is StatisticsAction.StatisticsSumsLoaded -> {
                // Each label comes from its bar's range start, formatted for the period selected
                // when the sums arrive. A null graphData leaves bars and labels empty, and the bar
                // selection is dropped because it referred to the previous bars.
                state.mutateWithoutEffects {
                    copy(
                        subGraphData = action.graphData,
                        currentGraphBars = action.graphData?.details ?: listOf(),
                        currentGraphBarLabels = action.graphData?.details?.map {
                            it.range.start.getLabelForPeriod(selectedPeriod)
                        } ?: listOf(),
                        selectedBarId = null,
                        loadingGraph = false
                    )
                }
            }
            is StatisticsAction.TypeSelected -> {
                // No LoadGraph is sent here: the loaded sums hold every metric, and the view shows
                // the selected one.
                state.mutateWithoutEffects {
                    // Clearing selectedBarId matches the reset done when new sums load.
                    copy(
                        selectedGraphType = action.graphType,
                        selectedBarId = null
                    )
                }
            }
            is StatisticsAction.StatisticsLoaded -> {
                // Statistics, node icons and brand banners come from one StatisticsLoadedFlow
                // emission and are stored together, so they stay in step with the same record.
                state.mutateWithoutEffects {
                    copy(
                        statistics = action.statistics,
                        nodeIcons = action.storyIcons,
                        brandBanners = action.brandBanners
                    )
                }
            }
            is StatisticsAction.DistanceUnitLoaded -> {
                // Fed by the interface settings flow merged in OnAppear, so every settings
                // emission updates the unit.
                state.mutateWithoutEffects {
                    copy(
                        distanceUnit = action.distanceUnit
                    )
                }
            }
            else -> noEffect()
        }
    }
}
