/*
 * Builds the observable state of a training plan details screen from the player's current training
 * record, the plan document, the runs attached to it and series progress. getTrainingPlanInfo
 * reacts to each training record emission: it reloads the plan, decides whether the player is
 * enrolled in this plan, finds the next workout, then combines week models with the next available
 * episode. getGroupedWorkouts pairs every plan workout with its logged run, watches those runs,
 * scores each one with areGoalsMet and buckets workouts into weeks, which getTrainingWeekModel
 * formats. Enrolling and leaving go straight to the training interactor.
 */
package com.dalralix.trainingplans.details

import android.content.Context
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycRunRecordListItem
import com.dalralix.gumyocho.models.playerdata.GycTrainingEntryRecord
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrainingInteractor
import com.dalralix.models.getDayAndMonth
import com.dalralix.models.toWeekdayShort
import com.dalralix.models.utils.getTheNextAvailableWorkout
import com.dalralix.models.utils.getWorkoutDurationText
import com.selbevo.uitheme.R
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrainingPlanDetailsClient : KoinComponent {
    private val trainingInteractor: TrainingInteractor by inject()
    private val ncsDocumentRepository: NcsDocumentRepository by inject()
    private val progressInteractor: ProgressInteractor by inject()
    private val playerRunsInteractor: PlayerRunsInteractor by inject()
    /**
     * Used only to resolve the localized week title string.
     */
    private val context: Context by inject()

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getTrainingPlanInfo(planId: String?): Flow<TrainingPlanInfo> {
        // The identifier and the episode flow are built once, outside flatMapLatest, so every
        // inner combine shares the same episode flow.
        val ncsTrainingPlanIdentifier = getNcsTrainingPlanIdentifier(planId)
        val nextAvailableEpisode = getNextAvailableEpisode()

        // flatMapLatest cancels the previous inner combine on each new training record, so run
        // record flows for stale entries stop being collected; the plan document is re-read on
        // each emission.
        return getEnrolledTrainingPlan().flatMapLatest { currentRecord ->
            val trainingPlan = getNcsTrainingPlan(planId)
            // Counts as enrolled in this plan only when both identifiers exist and match; a record
            // for another plan still sets isUserEnrolled, which only checks for a record.
            val trainingPlanEnrolled =
                ncsTrainingPlanIdentifier != null && (ncsTrainingPlanIdentifier == currentRecord?.planIdentifier)
            // Passes the workout identifiers already logged, so the helper can pick the next one
            // from the plan.
            val nextWorkout =
                if (trainingPlanEnrolled && trainingPlan != null) getTheNextAvailableWorkout(
                    trainingPlan = trainingPlan,
                    entries = currentRecord?.entries?.map { it.workoutIdentifier } ?: listOf()
                ) else null

            // Entries from a record of another plan are dropped so they cannot mark this plan's
            // workouts, but the record's start date is passed whichever plan it belongs to.
            combine(
                getGroupedWorkouts(
                    ncsTrainingPlan = trainingPlan,
                    startDate = currentRecord?.startDate,
                    entries = if (trainingPlanEnrolled) currentRecord?.entries ?: listOf() else listOf()
                ),
                nextAvailableEpisode
            ) { workouts, nextAvailableEpisode ->
                TrainingPlanInfo(
                    ncsTrainingPlanIdentifier = ncsTrainingPlanIdentifier,
                    trainingPlanTitle = trainingPlan?.title?.default,
                    trainingPlanBanner = trainingPlan?.banner,
                    trainingPlanSummary = trainingPlan?.summary?.default,
                    isUserEnrolled = currentRecord != null,
                    isNcsTrainingPlanIdentifier = trainingPlanEnrolled,
                    groupedWorkouts = workouts,
                    nextWorkoutText = nextWorkout?.let { getWorkoutDurationText(it) },
                    nextAvailableEpisodeNcsIdentifier = nextAvailableEpisode
                )
            }
        }
    }

    /**
     * A null plan id yields null; otherwise the id is wrapped with the training plan schema.
     */
    private fun getNcsTrainingPlanIdentifier(planId: String?): Identifier.NcsDocument? = planId?.let {
        Identifier.NcsDocument.fromZP(
            schema = NcsSchema.TrainingPlan,
            identifier = it
        )
    }

    /**
     * Returns null for a null id or a missing document, and throws when the stored document is not
     * a training plan; from getTrainingPlanInfo that exception surfaces in the flow.
     */
    internal suspend fun getNcsTrainingPlan(planId: String?): NcsTrainingPlan? {
        val ncsDocumentIdentifier = getNcsTrainingPlanIdentifier(planId) ?: return null
        return ncsDocumentRepository.selectSuspending(ncsDocumentIdentifier)?.let {
            if (it is NcsTrainingPlan) {
                it
            } else {
                throw IllegalArgumentException("Requested document not of type: ${NcsTrainingPlan::class.qualifiedName}")
            }
        }
    }

    private fun getEnrolledTrainingPlan(): Flow<GycTrainingRecord?> =
        trainingInteractor.trainingFlow

    /**
     * A null identifier does nothing; the start is stamped with the current system time.
     */
    suspend fun enrollToTrainingPlan(trainingPlanIdentifier: Identifier.NcsDocument?) {
        trainingPlanIdentifier?.let {
            trainingInteractor.setStart(
                trainingPlan = it,
                now = Clock.System.now()
            )
        }
    }

    /**
     * The identifier only gates the call: deleteTraining takes no identifier and removes the
     * current training.
     */
    suspend fun leaveTrainingPlan(trainingPlanIdentifier: Identifier.NcsDocument?) {
        trainingPlanIdentifier?.let {
            trainingInteractor.deleteTraining()
        }
    }

    /**
     * Asks for at most one progress record and yields null when there is none.
     */
    private fun getNextAvailableEpisode(): Flow<Identifier.NcsDocument?> =
        progressInteractor.getNextSeriesProgressRecordsFlow(limit = 1)
            .map { it.firstOrNull()?.nextEpisode }

    /**
     * Intermediate per-workout result that getTrainingWeekModel turns into display rows.
     */
    inner class TrainingWorkoutInfo(
        val ncsWorkout: NcsTrainingPlan.Workout,
        val attachedRunLogId: String?,
        val areGoalsMet: Boolean
    )

    // A workout's goal is met when the run reaches the goal duration (minutes) or distance (metres)
    internal fun areGoalsMet(
        ncsWorkout: NcsTrainingPlan.Workout?,
        userWorkout: GycRunRecordListItem?
    ): Boolean {
        /**
         * A missing run or plan workout, or any goal unit other than the two handled, gives false.
         */
        return userWorkout?.let { localRecord ->
            ncsWorkout?.let { ncsRecord ->
                when {
                    // For example, a goal value of 30 with a run of 31 unpaused minutes is met.
                    ncsRecord.goalUnit == "minute" ->
                        localRecord.unpausedDuration >= ncsRecord.goalValue.minutes
                    // A run with no recorded distance never meets a distance goal.
                    ncsRecord.goalUnit == "metre" ->
                        localRecord.distance?.let { it >= ncsRecord.goalValue.toDistance(DistanceUnit.METERS) } ?: false
                    else -> false
                }
            } ?: false
        } ?: false
    }

    internal fun getGroupedWorkouts(
        ncsTrainingPlan: NcsTrainingPlan?,
        startDate: Instant?,
        entries: List<GycTrainingEntryRecord>
    ): Flow<List<TrainingPlanWeek>> {
        // With no start date, dates are laid out from the current moment.
        val startingDate = startDate ?: Clock.System.now()
        // Each workout takes the run id of the first entry with its identifier, or null; no plan
        // gives an empty list.
        val ncsWorkoutToRunLogPairs = ncsTrainingPlan?.workouts?.map { ncsWorkout ->
            ncsWorkout to entries.find { it.workoutIdentifier == ncsWorkout.identifier }?.runIdentifier
        } ?: listOf()

        // With no run ids the flow emits one empty list instead of querying, so the downstream
        // combine still emits.
        val runLogsFlow = ncsWorkoutToRunLogPairs.mapNotNull { it.second }.let {
            if (it.isEmpty()) {
                flowOf(listOf())
            } else {
                playerRunsInteractor.getRunRecordsFlow(it)
            }
        }

        // groupBy keeps keys in first-seen order, so weeks follow the plan's workout order.
        return runLogsFlow.map { runLogs ->
            ncsWorkoutToRunLogPairs.map { ncsWorkoutToRunLogPair ->
                val runLog = runLogs.find { it.localId == ncsWorkoutToRunLogPair.second }
                TrainingWorkoutInfo(
                    ncsWorkout = ncsWorkoutToRunLogPair.first,
                    attachedRunLogId = runLog?.localId,
                    areGoalsMet = areGoalsMet(
                        ncsWorkout = ncsWorkoutToRunLogPair.first,
                        userWorkout = runLog,
                    )
                )
            }
        }.map { trainingWorkoutInfoWithRunLogs ->
            trainingWorkoutInfoWithRunLogs.groupBy { it.ncsWorkout.daysStart }
                .map { getTrainingWeekModel(startingDate, it) }
        }
    }

    private fun getTrainingWeekModel(
        startingDate: Instant,
        keyToGroup: Map.Entry<Int, List<TrainingWorkoutInfo>>
    ): TrainingPlanWeek {
        // groupBy never builds an empty group, so this first workout always exists and supplies
        // the week's end day.
        val week = keyToGroup.value.firstOrNull()
        val nextWeek = week?.ncsWorkout?.daysEnd
        // Plan days are 1-based offsets from the start: daysStart 8 with daysEnd 14 gives start
        // plus 7 days through start plus 13 days.
        val weekStart = startingDate + (keyToGroup.key - 1).days
        val weekStartText = weekStart.getDayAndMonth()
        // With no end day the offset is zero and the end text shows the starting date.
        val weekEndText = (startingDate + ((nextWeek?.minus(1))?.days ?: Duration.ZERO)).getDayAndMonth()
        // daysStart 1 gives week 1 and daysStart 8 gives week 2.
        val weekIndex = (keyToGroup.key / 7) + 1
        val weekText = context.getString(R.string.trainingPlans_weekNumber_format, weekIndex.toString())
        return TrainingPlanWeek(
            title = weekText,
            summary = "$weekStartText - $weekEndText",
            workouts = keyToGroup.value.map { workout ->
                val currentWorkoutDayOfWeek =
                    (startingDate + (workout.ncsWorkout.daysIdeal - 1).days).toWeekdayShort()
                // The weekday comes from daysIdeal with the same 1-based offset as the week range.
                TrainingPlanWorkout(
                    id = workout.ncsWorkout.identifier,
                    title = getWorkoutDurationText(workout.ncsWorkout),
                    subtitle = workout.ncsWorkout.caption?.default,
                    dayOfWeek = currentWorkoutDayOfWeek,
                    attachedRunLogId = workout.attachedRunLogId,
                    areGoalsMet = workout.areGoalsMet
                )
            }
        )
    }
}
