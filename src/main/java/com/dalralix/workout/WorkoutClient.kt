/*
 * Exposes one stored run record, picked by recordId, to a workout screen as read flows plus
 * suspend edits. Its dependencies come lazily from Koin. getTimeline is the main path: it maps
 * each event record to one or more flows of nullable WorkoutEvent, merges them with
 * TimelineCombineFlow and groups the result with TimelineGroupFlow. The other read methods each
 * look up one document in the content repository and keep it only if it has the expected type.
 * Every method reads recordId at call time, so reassigning it affects only later calls.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import java.util.Locale
import android.content.Context
import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycArtefactPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.GycTrainingRecord
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrainingInteractor
import com.dalralix.workout.utils.DistanceSplit
import com.dalralix.workout.utils.DistanceSplitSample
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class WorkoutClient(
    var recordId: String
) : KoinComponent {
    /**
     * Each `by inject()` delegate resolves from Koin on first access, not at construction.
     */
    private val playerRunsInteractor: PlayerRunsInteractor by inject()
    private val settingsInteractor: SettingsInteractor by inject()
    private val ncsDocumentRepository: NcsDocumentRepository by inject()
    private val trainingInteractor: TrainingInteractor by inject()

    internal val applicationContext: Context by inject()

    /**
     * The current recordId string is passed in when this is called, so a flow already returned
     * keeps following the record it was built for.
     */
    fun getRunRecord(): Flow<GycRunRecord?> {
        return playerRunsInteractor.getRunRecordFlow(recordId)
    }

    /**
     * The raw interface settings flow is passed unchanged into DistanceUnitMapFlow.
     */
    fun getDistanceUnit(): Flow<DistanceUnit> =
        settingsInteractor.interfaceSettingsFlow
            .let { DistanceUnitMapFlow(it) }

    /**
     * Null locations or events count as empty lists. Only pause events reach the splitter, and
     * every other event type is dropped.
     */
    fun getSplitsPace(
        locations: List<GycRunRouteLocation>?,
        events: List<GycRunEventRecord>?,
        distanceUnit: DistanceUnit
    ): List<Pace> {
        // The split length is one of the chosen unit, in meters. For example, kilometers give
        // 1000.0 and miles give 1609.344.
        val splits: List<DistanceSplitSample> = DistanceSplit.createFromRoute(
            locations ?: emptyList(),
            events.orEmpty().filterIsInstance<GycPauseEventRecord>(),
            distanceUnit.asDistance.toDouble(DistanceUnit.METERS)
        ).samples
        return splits.map { split ->
            val duration = split.duration.seconds
            val distance = split.distance.toDistance(DistanceUnit.METERS)
            // Both values are truncated to whole milli-units before the check. A split of 1000 m
            // over 300 s gives Pace(300s, 1000m), but a split of 0.0004 m becomes 0 mm and yields
            // Pace.ZERO instead.
            return@map if (distance.inWholeMillimeters > 0 && duration.inWholeMilliseconds > 0)
                Pace(duration, distance)
            else Pace.ZERO
        }
    }

    /**
     * A null record or a missing first mission gives a flow that completes with no emission.
     * Documents that are not episodes are filtered out, so the flow may stay silent.
     */
    fun getEpisode(gycRunRecord: GycRunRecord?): Flow<NcsEpisode> {
        return gycRunRecord?.firstMissionIdentifier?.let { identifier ->
            ncsDocumentRepository.select(identifier)
                .map { it as? NcsEpisode }
                .filterNotNull()
        } ?: emptyFlow()
    }

    /**
     * A missing document, or one that is not an artefact, emits null rather than being filtered,
     * so the flow gives one value per repository emission.
     */
    private fun getArtefactEvent(event: GycArtefactPickupEventRecord): Flow<WorkoutEvent?> {
        val artefactFlow = ncsDocumentRepository.select(event.identifier)
            .map { it as? NcsArtefact }

        // The item found: its name as the title, its caption as the info, its icon
        return artefactFlow.map { artefact ->
            artefact?.let {
                // Text is resolved with the device's default locale each time a document arrives,
                // and a missing translation becomes an empty string.
                WorkoutEvent(
                    id = it.identifier.zpName,
                    eventType = EventTypePrioritized.ARTEFACT,
                    startTime = event.start,
                    endTime = event.end,
                    info = it.caption.value(Locale.getDefault()).orEmpty(),
                    title = it.name.value(Locale.getDefault()).orEmpty(),
                    description = null,
                    iconIdentifier = it.icon,
                )
            }
        }
    }

    /**
     * A document that is not a supply reaches SupplyEventMapFlow as null, along with the record
     * and this client.
     */
    private fun getSupplyEvent(event: GycSupplyPickupEventRecord): Flow<WorkoutEvent?> {
        val supplyFlow = ncsDocumentRepository.select(event.identifier)
            .map { it as? NcsSupply }

        return SupplyEventMapFlow(supplyFlow, event, this)
    }

    private fun getChaseEvent(event: GycChaseEventRecord): Flow<WorkoutEvent?> {
        // The lookup uses the event's chase identifier, not a generic identifier field.
        val chaseFlow = ncsDocumentRepository.select(event.chase)
            .map { it as? NcsChase }

        return ChaseEventFlow(chaseFlow, event, this)
    }

    private fun getClipEvent(event: GycClipEventRecord): Flow<WorkoutEvent?> {
        // Only the first clip type loads a document; the others emit null
        val clipDocumentFlow: Flow<*> = when (event.clipTypeIdentifier.ordinal) {
            // The branch depends on the enum's declaration order, so reordering that enum changes
            // which clip type loads an episode.
            0 -> ncsDocumentRepository
                .select(event.missionIdentifier)
                .map { it as? NcsEpisode }
                .let { ClipEventTripleFlow(it, event) }

            1 -> flow<Any?> { emit(null) }

            2 -> flow<Any?> { emit(null) }

            else -> flow<Any?> { emit(null) }
        }

        // Generic types are erased at runtime, so this cast is not checked. The null-only branches
        // fit because the element type is nullable.
        @Suppress("UNCHECKED_CAST")
        return ClipEventWorkoutFlow(clipDocumentFlow as Flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>?>, event, this)
    }

    private fun getMissionEvents(event: GycMissionEventRecord): List<Flow<WorkoutEvent?>> {
        val missionDocumentFlow = ncsDocumentRepository
            .selectEpisodeListItem(event.identifier)
            .flatMapConcat {
                if (it != null) {
                    getNcsBrand(it.brand)
                        .map { brand -> Pair(it, brand) }
                } else flow<Pair<NcsEpisodeListItem, NcsBrand>?> { emit(null) }
            }

        // Both flows collect the same cold missionDocumentFlow, so each one runs its own
        // repository lookup.
        return buildList {
            add(WorkoutClientMissionEventsStartFlow(missionDocumentFlow, event, this@WorkoutClient))
            // Completed missions whose end differs from their start get a second event
            if (event.completed && event.start != event.end) {
                add(WorkoutClientMissionEventsEndFlow(missionDocumentFlow, event, this@WorkoutClient))
            }
        }
    }

    private fun getPauseEvent(event: GycPauseEventRecord): Flow<WorkoutEvent?> {
        // A new PauseEventFlow is created for each collection and invoked with the collector as
        // its argument.
        return flow { PauseEventFlow(event, this@WorkoutClient)(this) }
    }

    /**
     * The flow order follows the event list order. A mission adds one or two flows and any other
     * event type adds none, so a null or empty list gives the combiner no flows at all.
     */
    fun getTimeline(events: List<GycRunEventRecord>?): Flow<List<GroupedTimelineEvents>> {
        return events
            .orEmpty()
            .flatMap { event ->
                when (event) {
                    is GycArtefactPickupEventRecord -> {
                        listOf(getArtefactEvent(event))
                    }

                    is GycSupplyPickupEventRecord -> {
                        listOf(getSupplyEvent(event))
                    }

                    is GycChaseEventRecord -> {
                        listOf(getChaseEvent(event))
                    }

                    is GycClipEventRecord -> {
                        listOf(getClipEvent(event))
                    }

                    is GycMissionEventRecord -> {
                        getMissionEvents(event)
                    }

                    is GycPauseEventRecord -> {
                        listOf(getPauseEvent(event))
                    }

                    else -> emptyList()
                }
            }
            .toTypedArray()
            .let { TimelineGroupFlow(TimelineCombineFlow(*it)) }
    }

    /**
     * Deletes whichever record recordId names at the time of the call.
     */
    suspend fun deleteRunRecord() {
        playerRunsInteractor.deleteRunRecord(recordId)
    }

    /**
     * Emissions whose document is not a brand are dropped, so this flow can stay silent.
     */
    fun getNcsBrand(
        brandId: Identifier.NcsDocument,
    ): Flow<NcsBrand> {
        return ncsDocumentRepository
            .select(brandId)
            .map { it as? NcsBrand }
            .filterNotNull()
    }

    suspend fun editWorkout(
        duration: Duration? = null,
        distance: Distance? = null,
        steps: Int? = null,
        energy: Energy? = null,
    ) {
        // Each metric defaults to null and is passed on unchanged. The second positional argument
        // is always null here.
        playerRunsInteractor.updateRunMetrics(
            recordId,
            null,
            duration = duration,
            distance = distance,
            steps = steps,
            energy = energy,
        )
    }

    suspend fun shareUsernameInLeaderboard(share: Boolean) {
        playerRunsInteractor.updateShareUsername(recordId, share)
    }

    /**
     * This does not depend on recordId and returns the interactor's training flow as it is.
     */
    fun getUpdatesFromTrainingRecord(): Flow<GycTrainingRecord?> {
        return trainingInteractor.trainingFlow
    }

    class TrainingWorkout(
        val enrolledTrainingPlan: NcsTrainingPlan?,
        val workout: NcsTrainingPlan.Workout?,
        val isWorkoutAttached: Boolean,
    )

    /**
     * Returns the enrolled training plan
     */
    fun getTrainingPlan(gycTrainingRecord: GycTrainingRecord?, workoutIdToAttach: String?): Flow<TrainingWorkout?> {
        /**
         * A null training record gives a single null emission, unlike getEpisode, which completes
         * without emitting.
         */
        return gycTrainingRecord
            ?.let { trainingRecord ->
                ncsDocumentRepository
                    .select(trainingRecord.planIdentifier)
                    .map { it as? NcsTrainingPlan }
                    .let { TrainingWorkoutFlow(it, trainingRecord, workoutIdToAttach, this) }
            }
            ?: flow { emit(null) }
    }

    suspend fun setTrainingPlan(
        planId: Identifier.NcsDocument?,
        workoutId: String?,
    ) {
        // Both identifiers must be present, otherwise the call does nothing. The entry links the
        // plan workout to the current recordId.
        if (planId != null && workoutId != null) {
            trainingInteractor.addEntry(planId, workoutId, recordId)
        }
    }

    suspend fun removeTrainingPlan(
        planId: Identifier.NcsDocument?,
        workoutId: String?,
    ) {
        // Unlike setTrainingPlan, the removal is keyed only by plan and workout, not by recordId.
        if (planId != null && workoutId != null) {
            trainingInteractor.removeEntry(planId, workoutId)
        }
    }

    fun getParentNodeName(
        episode: NcsEpisode
    ): Flow<String?> {
        val parentNodeID: Identifier.NcsDocument? = getParentNodeId(episode.relationships)
        if (parentNodeID != null) {
            return ncsDocumentRepository
                .select(parentNodeID)
                .map { it as? NcsNodes }
                .let { ParentNodeNameFlow(it, episode) }
        }
        // With no root or parent node this emits an empty string once, not null.
        return flowOf("")
    }

    /**
     * The root node takes precedence over the parent node, and null relationships give null.
     */
    private val getParentNodeId: (NcsEpisode.Relationships?) -> Identifier.NcsDocument? = { relationships ->
        relationships?.rootNode ?: relationships?.parentNode
    }

    fun getEpisodeCompleted(episode: NcsEpisode): Flow<Boolean> {
        // ProgressInteractor is resolved from Koin on every call instead of being held in a lazy
        // field.
        val episodeProgressFlow = get<ProgressInteractor>().getEpisodeProgressFlow(episode.identifier)
        return EpisodeCompletedMapFlow(episodeProgressFlow)
    }
}
