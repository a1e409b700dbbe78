/*
 * Builds the flat list of cells for a statistics screen from reactive sources and republishes it
 * whenever any source changes. The cells are grouped into personal best, runs, story progress,
 * virtual race progress and music sections. Each section has its own list, and gatherModels
 * concatenates those lists in a fixed order into cellModels and then fires onUpdate.
 * selectedSpanSubject holds the chosen time span and selectedDataSubject the chosen data category;
 * both are shared with the item models, so those models drive the sums, pace, streak and graph
 * queries. dispose must be called to stop every subscription.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.content.Context

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsGraphData
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsPersonalBest
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsSums
import com.dalralix.zombiesrunclient.ui.fragments.controllers.StatisticsFragmentController
import com.dalralix.zombiesrunclient.utils.DateUtils
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The adapter-facing members (getItemCount, getItemViewType, getSpanSize) read cellModels, which
 * is replaced as a whole and never mutated in place.
 */
class StatisticsViewModel(context: Context, private val environment: Environment) {
    /**
     * Has no value until statisticsIsEnabled first emits, so the span-driven flows stay silent
     * until then.
     */
    private val selectedSpanSubject = BehaviorSubject.create<StatisticsGraphData>()
    /**
     * Starts at DISTANCE so the graph has a category before the user picks one.
     */
    private val selectedDataSubject = BehaviorSubject.createDefault(StatisticsController.DataCategoryType.DISTANCE)
    var cellModels = listOf<StatisticsItemModel>()
    private var personalBestSectionModels = ArrayList<StatisticsItemModel>()
    private val runsSectionModels = ArrayList<StatisticsItemModel>()
    private val storyProgressModels = ArrayList<StatisticsItemModel>()
    private val vrProgressModels = ArrayList<StatisticsItemModel>()
    private val musicSectionModels = ArrayList<StatisticsItemModel>()
    private var disposables = CompositeDisposable()
    /**
     * The reactive flag drives the span and the personal bests. The snapshot below decides once,
     * at construction, which runs layout and which subscriber-only sections are built.
     */
    private val statisticsIsEnabled: Flowable<Boolean> = environment.membershipManager.hasPurchasedApp
    private val statisticsIsEnabledNow: Boolean get() = environment.membershipManager.membershipLevelCurrent != MembershipManager.MembershipLevel.NONE
    private val personalBestFlow: Flowable<List<StatisticsPersonalBest>>
    private val statsFlow: Observable<StatisticsSums>
    private val paceFlow: Observable<StatisticsSums>
    private val stsCompletedIds: Flowable<List<String>>
    var onUpdate: (() -> Unit)? = null

    /**
     * The statements run in this order on purpose: createModels reads the flow fields, so it must
     * come after they are assigned, or it would see them unset.
     */
    init {
        val statisticsController = environment.playerManager.statisticsController
        // Each emission of the purchase flag re-seeds the span with the current interval. The
        // grouping period is 7 when the flag is true and 5 otherwise, and it is passed to
        // DateUtils to compute the interval's start and end.
        disposables.add(statisticsIsEnabled.subscribe {
            selectedSpanSubject.onNext(StatisticsGraphData().apply {
                val groupPeriod = if (it) 7 else 5
                val now = DateUtils.dateIntervalForCalendarType(groupPeriod, Date())
                groupingPeriod = groupPeriod
                intervalStart = now.start.time
                intervalEnd = now.end.time
            })
        })

        // share() lets the personal best subscriber and any later subscriber use one upstream
        // fetch instead of each triggering its own.
        personalBestFlow = statisticsIsEnabled
                .filter(FirstBooleanIdentityPredicate)
                .flatMapSingle(PersonalBestsFetcher(statisticsController))
                .share()

        // Every new span starts a fresh single-shot query for the totals and for pace. The shared
        // streams feed several stats cells at once.
        statsFlow = selectedSpanSubject.flatMapSingle(SumsForPeriodFetcher(statisticsController)).share()
        paceFlow = selectedSpanSubject.flatMapSingle(PaceSumsForPeriodFetcher(statisticsController)).share()

        // defaultIfEmpty makes the stream emit an empty list when the filtered source completes
        // without items, so the combineLatest calls in the progress sections still fire.
        stsCompletedIds = statisticsIsEnabled.filter(SecondBooleanIdentityPredicate)
                .flatMap(CompletedMissionIdsFetcher(statisticsController))
                .defaultIfEmpty(listOf())
                .share()

        createModels(context, environment)
    }

    /**
     * Copies into a new list rather than editing cellModels, so a reader never sees a half-built
     * list.
     */
    private fun gatherModels(context: Context) {
        val models = ArrayList<StatisticsItemModel>(personalBestSectionModels)
        models.addAll(runsSectionModels)
        // The shared progress header appears only when at least one of the story or race sections
        // has rows.
        if (storyProgressModels.size > 0 || vrProgressModels.size > 0) {
            models.add(StatisticsSimpleHeaderModel(context.getString(R.string.statistics_progress_section_title)))
        }
        models.addAll(storyProgressModels)
        models.addAll(vrProgressModels)
        models.addAll(musicSectionModels)
        cellModels = models
        onUpdate?.invoke()
    }

    /**
     * Walks backwards and drops trailing rows whose totalCompleted is 0, stopping at the first
     * non-zero row. For example, totals 3,0,2,0,0 become 3,0,2, and all-zero input becomes empty.
     * Zero rows in the middle are kept.
     */
    private fun removeZeroProgressTail(models: List<StatisticsProgressModel>): MutableList<StatisticsProgressModel> {
        val ret = models.toMutableList()
        for (model in models.reversed()) {
            if (model.totalCompleted != 0) break
            ret.remove(model)
        }
        return ret
    }

    /**
     * Maps the main mission categories through to section data, then pairs it with the completed
     * mission ids. The 5 ms debounce merges near-simultaneous emissions from the two inputs into
     * one rebuild.
     */
    private fun createStoryProgressSection(context: Context, environment: Environment) {
        val storiesDisposable = environment.contentManager
                .missionCategoriesRepository
                .mainMissionCategories
                .map(PrimaryCategoryMapper)
                .map(TargetListsGetter)
                .map(TargetListIdentifiers)
                .flatMap(MissionListsFlowFetcher(environment))
                .map(TitleSectionIdsMapper)
                .map(SectionDataMapper(environment))
                .let { storiesFlow ->
                    Flowable.combineLatest(stsCompletedIds, storiesFlow, CompletedIdsAndSectionsPairer)
                }
                .debounce(5L, TimeUnit.MILLISECONDS)
                .flatMap(StoryProgressModelsFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .dropBreadcrumb()
                .subscribe { data ->
                    val progressModels = removeZeroProgressTail(data)
                    // Runs on the main thread because of observeOn, and it is the same thread that
                    // reads cellModels. The list is cleared first so a re-emission replaces the
                    // section instead of appending to it.
                    storyProgressModels.clear()
                    // An empty result leaves the section with no rows, not even its subheader.
                    if (progressModels.isNotEmpty()) {
                        storyProgressModels.add(StatisticsIconSubheaderModel(context.getString(R.string.statistics_progress_subheader_story), R.drawable.statistics_story_icon))
                        storyProgressModels.addAll(progressModels)
                    }
                    gatherModels(context)
                }
        disposables.add(storiesDisposable)
    }

    /**
     * Follows the same shape as the story section, but it takes the virtual race category and only
     * the first section's ids, then loads those sections before pairing them with completed ids.
     */
    private fun createVrProgressSection(context: Context, environment: Environment) {
        val vrDisposable = environment.contentManager
                .missionCategoriesRepository
                .mainMissionCategories
                .mapNotNull(VirtualRaceCategoryFinder::apply)
                .map(TargetListExtractor)
                .map(ListIdentifierExtractor)
                .flatMap(MissionListsLoader(environment))
                .map(MissionListSectionIdsExtractor)
                .map(FirstSectionIdsSelector)
                .flatMap(MissionListSectionsLoader(environment))
                .let { vrFlow ->
                    Flowable.combineLatest(stsCompletedIds, vrFlow, CompletedIdsAndSectionsZipper)
                }
                .debounce(5L, TimeUnit.MILLISECONDS)
                .map(VrProgressModelMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .dropBreadcrumb()
                .subscribe {
                    // Trailing zero-progress races are trimmed the same way as story rows before
                    // the section is rebuilt.
                    val progressModels = removeZeroProgressTail(it)
                    vrProgressModels.clear()
                    if (progressModels.isNotEmpty()) {
                        vrProgressModels.add(StatisticsIconSubheaderModel(context.getString(R.string.statistics_progress_subheader_race), R.drawable.statistics_vr_icon))
                        vrProgressModels.addAll(progressModels)
                    }
                    gatherModels(context)
                }
        disposables.add(vrDisposable)
    }

    /**
     * Called from init. runsSectionModels and musicSectionModels are only appended to here, never
     * cleared.
     */
    fun createModels(context: Context, environment: Environment) {
        if (statisticsIsEnabledNow) {
            // Show Runs Section for Subbed User
            runsSectionModels.add(StatisticsSimpleHeaderModel(context.getString(R.string.statistics_runs_section_title)))
            // adding paging graph
            runsSectionModels.add(StatisticsRunsSectionModel(selectedSpanSubject, environment.playerManager.statisticsController.earliestRunDate.toObservable()))
        } else {
            // Show getting started for unsubscribed user
            runsSectionModels.add(StatisticsUnsubbedHeaderModel(context))
        }

        // Each change of category or span triggers a new grouped-sum query, whose result drives
        // the graph.
        val graphDataObservable = Observable.combineLatest(selectedDataSubject, selectedSpanSubject, TypeAndSpanPairer).flatMap(GroupedSumFetcher(environment))

        runsSectionModels.add(StatisticsGraphModel(graphDataObservable, environment.playerManager.runSettings))

        // adding runs text section
        val statsItemModels = StatisticsController.DataCategoryType.values()
                .mapNotNull { dataType ->
                    when (dataType) {
                        // ENERGY gets no stats cell.
                        StatisticsController.DataCategoryType.ENERGY -> null
                        // Only the average pace cell reads the pace query. Every other category
                        // reads the shared totals.
                        StatisticsController.DataCategoryType.AVE_PACE -> {
                            StatisticsStatsItemModel(context, environment.playerManager.runSettings, dataType, paceFlow, selectedDataSubject)
                        }
                        else -> StatisticsStatsItemModel(context, environment.playerManager.runSettings, dataType, statsFlow, selectedDataSubject)
                    }
                }
        // Cells are laid out in pairs, with a divider before each new pair. For five items the
        // order is 0,1,divider,2,3,divider,4,blank, because the padding step below fills the last
        // row.
        statsItemModels.forEachIndexed { index, model ->
                    if (index > 0 && index % 2 == 0) {
                        runsSectionModels.add(StatisticsDividerModel())
                    }
                    runsSectionModels.add(model)
                }

        // adding skipped cells
        if (statsItemModels.size % 2 != 0) {
            runsSectionModels.add(StatisticsBlankStatsItemModel())
        }

        // The remaining runs rows, both progress sections, music and personal bests are built only
        // when the snapshot shows a membership level other than NONE.
        if (statisticsIsEnabledNow) {
            runsSectionModels.add(StatisticsDividerModel())
            val statisticsController = environment.playerManager.statisticsController
            // Every unit except IMPERIAL sets this flag, and the flag is passed to the longest-run
            // label.
            val convertLongest = environment.playerManager.runSettings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL

            runsSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_longest_run),
                    statsFlow.map(RunDistanceLabel(convertLongest, environment))))

            runsSectionModels.add(StatisticsDividerModel())
            runsSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_longest_streak),
                    selectedSpanSubject.flatMap(StreakForPeriodFetcher(statisticsController)).map(StreakDayLabel)))

            runsSectionModels.add(StatisticsDividerModel())
            runsSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_runs_started),
                    statsFlow.map(RunsCountLabel)))

            runsSectionModels.add(StatisticsDividerModel())
            runsSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_missions_completed),
                    selectedSpanSubject.flatMap(CompletedRunsForPeriodFetcher(statisticsController)).map(MissionsCompletedLabel)))

            createStoryProgressSection(context, environment)
            createVrProgressSection(context, environment)

            // music section
            musicSectionModels.add(StatisticsSimpleHeaderModel(context.getString(R.string.statistics_music_section_title)))
            // The boolean argument picks the favourite song (true) or the favourite artist (false)
            // query, and each query feeds its own cell.
            musicSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_music_fav_song),
                    statisticsController.fetchMaxCount(true).toObservable()))
            musicSectionModels.add(StatisticsDividerModel())
            musicSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_music_fav_artist),
                    statisticsController.fetchMaxCount(false).toObservable()))
            musicSectionModels.add(StatisticsDividerModel())
            musicSectionModels.add(StatisticsSimpleModel(context.getString(R.string.statistics_music_tracks),
                    statisticsController.tracksPlayed.toObservable().map(TracksPlayedLabel)))

            // personal best section
            disposables.add(personalBestFlow
                    .observeOn(AndroidSchedulers.mainThread())
                    .dropBreadcrumb()
                    .subscribe {
                        // The list is replaced on each emission. An empty result removes the
                        // section together with its header.
                        personalBestSectionModels.clear()
                        if (it.isNotEmpty()) {
                            personalBestSectionModels.add(StatisticsSimpleHeaderModel(context.getString(R.string.statistics_personal_best_section_title)))
                            personalBestSectionModels.add(PersonalBestSectionModel(it))
                        }
                        gatherModels(context)
                    })
        }
        // Publishes the list built so far right away. The asynchronous subscriptions call
        // gatherModels again as their data arrives.
        gatherModels(context)
    }

    /**
     * Disposing the CompositeDisposable stops every subscription added so far, and RxJava disposes
     * anything added to it afterwards immediately.
     */
    @Synchronized
    fun dispose() {
        disposables.dispose()
    }

    fun getItemCount(): Int = cellModels.size

    /**
     * Indexes cellModels directly, so a position outside 0 until getItemCount() throws.
     */
    fun getItemViewType(position: Int): StatisticsFragmentController.StatisticsAdapter.ViewType = cellModels[position].type

    fun getSpanSize(position: Int): Int = cellModels[position].span

}
