/*
 * Decides whether an interstitial may be shown by combining its stored last-shown time with its
 * frequency rule and the usual prerequisite expressions. The constructor registers flowing
 * evaluators for mission, statistics, date and run-setting expressions, and the inherited
 * evaluation over them runs only after the frequency rule allows it. isSatisfied(interstitial)
 * reads the shown record through the DAO on the database scheduler and passes its timestamp to the
 * frequency check. markAsShown writes the current time, so ONCE and PERIOD rules only see a
 * display after it has been recorded. The plain Prerequisites entry points are disabled so callers
 * must use the interstitial-aware overloads.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.DatePrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.BooleanFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.ChasesEnabledFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.DayOfYearFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.LastMissionCompletedFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.MissionCompletedFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.MissionListCompletedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.MissionListUnplayedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.MissionStartedFlowingPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.NumberOfDaysPlayedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.PrerequisiteFlowingEvaluatorImpl
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.SuppliesCollectedPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.flowingEvaluators.TotalKmRunPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownDao
import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownRecord
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers
import io.reactivex.Single
import org.joda.time.DateTime
import org.joda.time.format.ISOPeriodFormat
import java.util.Date

class InterstitialPrerequisiteEvaluator(
    cm: ContentManager,
    statisticsController: StatisticsController,
    progressController: PlayerProgressController,
    runSettingsController: RunSettingsController
) : PrerequisiteFlowingEvaluatorImpl() {

    companion object {
        /**
         * Placeholder used when the DAO emits no record for an interstitial, so the check still
         * runs rather than finishing without a result.
         */
        private val emptyRecord = InterstitialShownRecord("")
    }

    /**
     * Lazy, so the player database DAO is only fetched on the first isSatisfied or markAsShown
     * call, not while the evaluator is being constructed.
     */
    private val isShownDao: InterstitialShownDao by lazy {
        cm.dataStack.newPlayerDatabase.interstitialShownDao()
    }

    /**
     * Each key is the expression name a prerequisite refers to; the controllers passed in are
     * shared by the evaluators that read progress, statistics and run settings.
     */
    init {
        addExpressionEvaluator(
            "missionListCompleted",
            MissionListCompletedPrerequisiteEvaluator(cm, statisticsController, progressController)
        )
        addExpressionEvaluator(
            "missionListUnplayed",
            MissionListUnplayedPrerequisiteEvaluator(cm, statisticsController, progressController)
        )
        addExpressionEvaluator(
            "missionsCompleted",
            MissionCompletedFlowingPrerequisiteEvaluator(progressController)
        )
        addExpressionEvaluator(
            "missionsStarted",
            MissionStartedFlowingPrerequisiteEvaluator(progressController)
        )
        addExpressionEvaluator(
            "lastMissionCompleted",
            LastMissionCompletedFlowingPrerequisiteEvaluator(progressController)
        )
        // The date evaluator is converted with toFlowing so it fits this flowing registry.
        addExpressionEvaluator("date", DatePrerequisiteEvaluator().toFlowing())
        addExpressionEvaluator(
            "suppliesCollected",
            SuppliesCollectedPrerequisiteEvaluator(statisticsController)
        )
        addExpressionEvaluator("totalKmRun", TotalKmRunPrerequisiteEvaluator(statisticsController))
        addExpressionEvaluator("dayOfYear", DayOfYearFlowingPrerequisiteEvaluator())
        addExpressionEvaluator(
            "daysPlayed",
            NumberOfDaysPlayedPrerequisiteEvaluator(statisticsController)
        )
        addExpressionEvaluator(
            "chasesEnabled",
            ChasesEnabledFlowingPrerequisiteEvaluator(runSettingsController)
        )
        addExpressionEvaluator("boolean", BooleanFlowingPrerequisiteEvaluator())
    }

    /**
     * Disabled because evaluating without the last-shown time would skip the frequency rule; use
     * isSatisfied(interstitial) or isSatisfied(lastShown, prerequisites) instead.
     */
    override fun isSatisfied(prerequisites: Prerequisites?): Single<Boolean> {
        throw NotImplementedError("Must use lastShown for frequency check")
    }

    /**
     * Disabled too, so no per-expression failure list is produced for interstitial prerequisites.
     */
    override fun resultOf(prerequisites: Prerequisites?): Single<List<PrerequisitesEvaluator.FailedPrerequisiteExpression>> {
        throw NotImplementedError("Not valid for interstitial prereqs")
    }

    fun isSatisfied(interstitial: Interstitial): Single<Boolean> {
        // A stored lastShownDate in epoch milliseconds is turned into a Date, and a missing one
        // becomes null, which the frequency check treats as never shown.
        return isShownDao.observe(interstitial.identifier)
            .subscribeOn(ZrSchedulers.db())
            .defaultIfEmpty(emptyRecord)
            .flatMapSingle {
                return@flatMapSingle isSatisfied(
                    lastShown = it.lastShownDate?.let { Date(it) },
                    prerequisites = interstitial.prerequisites
                )
            }
    }

    fun markAsShown(interstitial: Interstitial): Single<Boolean> {
        // Stamps the record with the current wall-clock time in milliseconds, to which later
        // PERIOD checks add the period; the insert result is discarded and the Single emits true
        // once the insert succeeds.
        val record = InterstitialShownRecord(interstitial.identifier)
        record.lastShownDate = System.currentTimeMillis()

        return isShownDao.observeInsert(record)
            .subscribeOn(ZrSchedulers.db())
            .map { true }
    }

    // Applies the frequency rules based on when the interstitial was last shown
    fun isSatisfied(lastShown: Date?, prerequisites: Prerequisites?): Single<Boolean> {
        // A null frequency behaves like ALWAYS, NEVER blocks even when the expressions would pass,
        // and ONCE evaluates only while nothing has been shown yet. Example for PERIOD with P7D:
        // after a display on day 0, a check on day 5 gives false, and a check on day 7 or later
        // runs the normal expressions.
        when (prerequisites?.frequency) {
            null -> return super.isSatisfied(prerequisites)
            Prerequisites.FREQUENCY.ALWAYS -> return super.isSatisfied(prerequisites)
            Prerequisites.FREQUENCY.NEVER -> return Single.just(false)
            Prerequisites.FREQUENCY.ONCE -> {
                if (lastShown == null) {
                    return super.isSatisfied(prerequisites)
                } else {
                    return Single.just(false)
                }
            }
            Prerequisites.FREQUENCY.PERIOD -> {
                if (lastShown == null)
                    return super.isSatisfied(prerequisites)

                val period = prerequisites?.frequencyPeriod
                if (period != null) {
                    // Parsed as an ISO-8601 period such as P7D or PT12H; a malformed string makes
                    // the Joda parser throw here.
                    val periodDuration = ISOPeriodFormat.standard().parsePeriod(period)
                    if (periodDuration != null) {
                        val dateTime = DateTime(lastShown.time)
                            .plus(periodDuration)

                        // The boundary is inclusive: reaching exactly lastShown plus the period
                        // already allows evaluation.
                        if (dateTime.millis <= System.currentTimeMillis()) {
                            // Evaluate standard prerequisites
                            return super.isSatisfied(prerequisites)
                        } else {
                            // Wait for the right time frame
                            return Single.just(false)
                        }
                    }
                }
                // Reached when the frequency is PERIOD but no usable period string is set. When
                // thrown inside flatMapSingle from the interstitial overload, it surfaces as an
                // error of the returned Single rather than as a false result.
                throw IllegalArgumentException("Period frequency type is missing frequency period value! $prerequisites")
            }
        }
    }
}
