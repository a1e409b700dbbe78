/*
 * Turns statistics-screen actions into state changes and follow-up effects. OnAppear merges
 * several interactor flows into actions that fill in login, sync, statistics, distance-unit and
 * period-boundary state. Changing the period, page or graph type clears cachedRuns, sets
 * shouldReloadData and chains into LoadGraph. LoadGraph queries totals for the selected page's
 * date range and answers with StatisticsSumsLoaded, which stores the data and labels and clears
 * the reload flag. Page indexes point into weeksTotal, monthsTotal and yearsTotal, so they only
 * select a real range once GraphInitialDateDataLoaded has filled those lists.
 */
package com.dalralix.statistics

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
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus

import org.koin.core.component.get

class StatisticsReducer : BaseReducer<StatisticsState, StatisticsAction>(), AnalyticsContract {
    override val screenName: String = "StatisticsView"

    /**
     * Actions fall into three kinds: state-only updates, updates that return a LoadGraph effect,
     * and effects with no mutation (OnAppear, LoadSubGraphFromLabel, LoadGraph); any action not
     * matched falls to noEffect().
     */
    override fun reduceTraced(state: Mutable<StatisticsState>, action: StatisticsAction): Effect<StatisticsAction> {
        return when(action) {
            is StatisticsAction.NavigateToDestination -> {
                // The pending route stays in carouselNextAction until Navigated clears it.
                state.mutateWithoutEffects {
                    copy(
                        carouselNextAction = action.destinationRoute
                    )
                }
            }
            is StatisticsAction.Navigated -> {
                state.mutateWithoutEffects {
                    copy(
                        carouselNextAction = null
                    )
                }
            }
            is StatisticsAction.OnAppear -> Effect {
                logScreenView()
                // Dependencies are resolved from Koin each time the OnAppear effect runs, not when
                // the reducer is built.
                val zombieLinkInteractor: ZombieLinkInteractor = get()
                val statisticsInteractor: StatisticsInteractor = get()
                val settingsInteractor: SettingsInteractor = get()
                val ncsRepository: NcsDocumentRepository = get()
                // Captured once, so every boundary list from the oldest-run flow is cut off at
                // this same moment, even when that flow emits later.
                val utcNow = Clock.System.now()

                // Each source maps every emission to its own action; merge interleaves them, so
                // the order of actions across sources is not fixed.
                merge(
                    zombieLinkInteractor.isLoggedInFlow().map {
                        StatisticsAction.LoggedInStatusChanged(it)
                    },
                    zombieLinkInteractor.isSyncingFlow().map { isSyncing ->
                        StatisticsAction.SyncingStatusChanged(isSyncing)
                    },
                    statisticsInteractor.getStatisticsRecordFlow().map {
                        // Story icons are fetched again on every statistics emission, while
                        // brandBanners is always an empty map.
                        StatisticsAction.StatisticsLoaded(
                            statistics = it,
                            storyIcons = ncsRepository.getPlayerCreditStoryIcons(),
                            brandBanners = mapOf()
                        )
                    },
                    statisticsInteractor.getOldestRunDateFlow().map {
                        // Start of every week, month and year between the oldest run and now
                        val weeksTotal = generateSequence(it) { start -> start.plus(1, DateTimeUnit.WEEK, TimeZone.UTC) }
                            .takeWhile { start -> start <= utcNow }
                            .toList()
                        // For example, with the oldest run 10 days before utcNow, weeksTotal holds
                        // two starts (oldest and oldest plus 7 days), while monthsTotal and
                        // yearsTotal hold one each; an oldest date after utcNow gives empty lists.
                        val monthsTotal = generateSequence(it) { start -> start.plus(1, DateTimeUnit.MONTH, TimeZone.UTC) }
                            .takeWhile { start -> start <= utcNow }
                            .toList()
                        val yearsTotal = generateSequence(it) { start -> start.plus(1, DateTimeUnit.YEAR, TimeZone.UTC) }
                            .takeWhile { start -> start <= utcNow }
                            .toList()

                        // Page i covers list[i] up to list[i + 1], so the last page has no upper
                        // bound.
                        StatisticsAction.GraphInitialDateDataLoaded(
                            weeksTotal = weeksTotal,
                            monthsTotal = monthsTotal,
                            yearsTotal = yearsTotal
                        )
                    },
                    settingsInteractor.getInterfaceSettingsFlow().map {
                        StatisticsAction.DistanceUnitLoaded(
                            distanceUnit = it.distanceUnit
                        )
                    }
                )
            }
            is StatisticsAction.LoggedInStatusChanged -> {
                state.mutateWithoutEffects {
                    copy(
                        zombieLinkLoggedIn = action.isLoggedIn
                    )
                }
            }
            is StatisticsAction.SyncingStatusChanged -> {
                state.mutateWithoutEffects {
                    copy(
                        isSyncing = action.isSyncing
                    )
                }
            }
            is StatisticsAction.GraphInitialDateDataLoaded -> {
                state.mutateWithEffect(
                    {
                        copy(
                            weeksTotal = action.weeksTotal,
                            monthsTotal = action.monthsTotal,
                            yearsTotal = action.yearsTotal,
                            cachedRuns = listOf(),
                            selectedPageId = when (selectedPeriod) {
                                // Selecting the last index opens the most recent page; an empty
                                // list gives -1, and LoadGraph then finds no bounds and queries
                                // with null dates.
                                GraphPeriod.WEEK -> action.weeksTotal.size - 1
                                GraphPeriod.MONTH -> action.monthsTotal.size - 1
                                GraphPeriod.YEAR -> action.yearsTotal.size - 1
                                // ALL has a single page and no date bounds.
                                GraphPeriod.ALL -> 0
                            },
                            shouldReloadData = true
                        )
                    },
                    {
                        // Loading runs as a separate action so it reads the state just written.
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.PeriodSelected -> {
                state.mutateWithEffect(
                    {
                        copy(
                            selectedPeriod = action.selectedPeriod,
                            selectedPageId = when (action.selectedPeriod) {
                                // Same rule as on first load, using the lists already in state for
                                // the newly chosen period.
                                GraphPeriod.WEEK -> weeksTotal.size - 1
                                GraphPeriod.MONTH -> monthsTotal.size - 1
                                GraphPeriod.YEAR -> yearsTotal.size - 1
                                GraphPeriod.ALL -> 0
                            },
                            cachedRuns = listOf(),
                            shouldReloadData = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.LoadSubGraph -> {
                // The page id is stored unchecked; LoadSubGraphFromLabel clamps before it sends
                // this action.
                state.mutateWithEffect(
                    {
                        copy(
                            selectedPageId = action.pageId,
                            cachedRuns = listOf(),
                            shouldReloadData = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.LoadSubGraphFromLabel -> {
                val base = state()

                // Label page ids are relative to the current page, offset by one
                val idx: Int = base.selectedPageId + action.pageId - 1

                // With 6 weekly starts, index 6 clamps to 5 and -1 clamps to 0; maxOf keeps the
                // range at 0..0 when a list is empty.
                val clampedIdx = when (base.selectedPeriod) {
                    GraphPeriod.WEEK -> idx.coerceIn(0, maxOf(0, base.weeksTotal.size - 1))
                    GraphPeriod.MONTH -> idx.coerceIn(0, maxOf(0, base.monthsTotal.size - 1))
                    GraphPeriod.YEAR -> idx.coerceIn(0, maxOf(0, base.yearsTotal.size - 1))
                    GraphPeriod.ALL -> 0
                }

                // State is left unchanged here; the clamped page is applied by LoadSubGraph.
                StatisticsAction.LoadSubGraph(clampedIdx).asEffect()
            }
            is StatisticsAction.BarClicked -> {
                // The selection is cleared again when new sums arrive or the graph type changes.
                state.mutateWithoutEffects {
                    copy(
                        selectedBarStart = action.id
                    )
                }
            }
            is StatisticsAction.LoadGraph -> {
                // State is read before the suspend block, so the query uses the period, page and
                // type as they were when LoadGraph was reduced.
                val base = state()
                val statisticsInteractor: StatisticsInteractor = get()

                suspend {
                    val instants = when (base.selectedPeriod) {
                        // For MONTH with four starts, page 2 queries monthsTotal[2] to
                        // monthsTotal[3], and page 3 queries monthsTotal[3] to null; getOrNull
                        // turns any out-of-range page into a null bound.
                        GraphPeriod.WEEK -> base.weeksTotal.getOrNull(base.selectedPageId) to base.weeksTotal.getOrNull(base.selectedPageId + 1)
                        GraphPeriod.MONTH -> base.monthsTotal.getOrNull(base.selectedPageId) to base.monthsTotal.getOrNull(base.selectedPageId + 1)
                        GraphPeriod.YEAR -> base.yearsTotal.getOrNull(base.selectedPageId) to base.yearsTotal.getOrNull(base.selectedPageId + 1)
                        GraphPeriod.ALL -> null to null
                    }

                    // first() takes one emission, so later changes to the totals flow do not
                    // update the graph until LoadGraph runs again.
                    StatisticsAction.StatisticsSumsLoaded(
                        graphData = statisticsInteractor.getTotalStatisticsFlow(
                            graphType = base.graphType,
                            fromDate = instants.first,
                            toDate = instants.second
                        ).first()
                    )
                }.asEffect()
            }
            is StatisticsAction.StatisticsSumsLoaded -> {
                // A null graphData leaves empty runs and labels; each label is built from its
                // detail's range start using the period in state now, which can differ from the
                // one queried if the period changed in between.
                state.mutateWithoutEffects {
                    copy(
                        graphData = action.graphData,
                        cachedRuns = action.graphData?.details ?: listOf(),
                        cachedLabels = action.graphData?.details?.map {
                            getLabelForPeriod(
                                it.range.start,
                                selectedPeriod
                            )
                        } ?: listOf(),
                        selectedBarStart = null,
                        shouldReloadData = false
                    )
                }
            }
            is StatisticsAction.TypeSelected -> {
                // LoadGraph is sent here, so the new type reaches the query right away.
                state.mutateWithEffect(
                    {
                        // Period and page stay as they are; only the bars shown and their
                        // selection are reset.
                        copy(
                            graphType = action.graphType,
                            selectedBarStart = null,
                            cachedRuns = listOf(),
                            shouldReloadData = true
                        )
                    },
                    {
                        StatisticsAction.LoadGraph.asEffect()
                    }
                )
            }
            is StatisticsAction.StatisticsLoaded -> {
                // Runs on every emission of the statistics record flow and replaces all three
                // fields together.
                state.mutateWithoutEffects {
                    copy(
                        statistics = action.statistics,
                        storyIcons = action.storyIcons,
                        brandBanners = action.brandBanners
                    )
                }
            }
            is StatisticsAction.DistanceUnitLoaded -> {
                // Updated whenever the interface settings flow emits, so a unit change in settings
                // reaches this screen while it is subscribed.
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
