/*
 * Turns achievement content, the resolved base and mission completion records into a state and
 * progress fraction for each achievement, and keeps the player's supply and artefact unlock
 * records. Each repository-backed stream switches through flatMapLatest on the syncing flag: it
 * uses a sampled view of the repository flow while syncing and the raw flow otherwise. Each is
 * then shared on a scope built on the IO dispatcher. The one-shot getters read the first value of
 * the same shared unlock streams that back the public id flows. The unlock calls add ids to the
 * record's pending set inside performUpdate and skip ids that are already synced.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.sampleWithInitial
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAchievement
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycCodexUnlocksState
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import com.dalralix.gumyocho.playerdata.syncingSamplePeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CodexInteractor : KoinComponent {
    private val dispatchProvider: DispatchProvider by inject()
    private val playerRepository: GycPlayerRepository by inject()
    private val documentProvider: NcsDocumentProvider by inject()
    private val baseInteractor: BaseInteractor by inject()
    private val progressRepository: GycMissionProgressRepository by inject()
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    /**
     * fractionCompleted is always 1 for Completed and 0 for Hidden, and is coerced into 0..1 for
     * Revealed.
     */
    data class ResolvedAchievement(
        val achievement: NcsAchievement,
        val state: State,
        val fractionCompleted: Float,
    ) {
        enum class State {
            Hidden, Revealed, Completed
        }
    }

    /**
     * The lazy delegate delays building and sharing the combined stream until the first read. The
     * result is then cached for later reads.
     */
    val resolvedAchievements: Flow<List<ResolvedAchievement>> by lazy {
        require(NcsAchievement::class != NcsEpisode::class) {
            "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
        }
        combine(
            flow = documentProvider.selectAll(NcsSchema.Achievement).map { documents: List<NcsDocument> ->
                if (documents.isEmpty()) {
                    emptyList<NcsAchievement>()
                } else {
                    require(documents.first() is NcsAchievement) {
                        "Requested documents not of type: ${NcsAchievement::class.qualifiedName}"
                    }
                    @Suppress("UNCHECKED_CAST")
                    documents as List<NcsAchievement>
                }
            },
            flow2 = baseInteractor.resolvedBase,
            flow3 = zombieLinkInteractor.isSyncingFlow.flatMapLatest {
                // flatMapLatest cancels the previous inner collection whenever the syncing flag
                // emits, so only one completed-records source is collected at a time.
                if (it) progressRepository.getAllCompletedFlow().sampleWithInitial(syncingSamplePeriod)
                else progressRepository.getAllCompletedFlow()
            },
            transform = { achievements, base, completed ->
                createAchievementModel(achievements, base, completed)
            }
        )
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    /**
     * Shared and collected eagerly at construction, unlike the lazy public flows. Both
     * unlockedSuppliesFlow and getUnlockedSupplies read from it.
     */
    private val supplyUnlockRecord: SharedFlow<GycCodexUnlocksState> = zombieLinkInteractor.isSyncingFlow.flatMapLatest {
        if (it) playerRepository.getSuppliesUnlocksRecordFlow().sampleWithInitial(syncingSamplePeriod)
        else playerRepository.getSuppliesUnlocksRecordFlow()
    }.defaultShareIn(CoroutineScope(dispatchProvider.io))

    private val artefactUnlockRecord: SharedFlow<GycCodexUnlocksState> = zombieLinkInteractor.isSyncingFlow.flatMapLatest {
        if (it) playerRepository.getArtefactUnlocksRecordFlow().sampleWithInitial(syncingSamplePeriod)
        else playerRepository.getArtefactUnlocksRecordFlow()
    }.defaultShareIn(CoroutineScope(dispatchProvider.io))

    /**
     * distinctUntilChanged suppresses emissions when a new record yields an ordered list equal to
     * the previous one.
     */
    val unlockedSuppliesFlow: Flow<List<Identifier.NcsDocument>> by lazy {
        supplyUnlockRecord
            .map { it.ordered }
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    val unlockedArtefactsFlow: Flow<List<Identifier.NcsDocument>> by lazy {
        artefactUnlockRecord
            .map { it.ordered }
            .distinctUntilChanged()
            .defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    /**
     * Called on every emission of any of the three combined flows, so each result is recomputed
     * from scratch.
     */
    private fun createAchievementModel(
        achievements: List<NcsAchievement>,
        base: ResolvedBase,
        progressRecords: Collection<GycMissionProgressRecord>,
    ): List<ResolvedAchievement> {
        val population = base.benefits.population
        val structuresBuilt = base.structureIds.map { it.zpName }.toSet()
        // Both sets hold zpName values, so condition entries are matched against names rather than
        // identifier objects.
        val missionsCompleted = progressRecords.map { it.missionIdentifier.zpName }.toSet()

        return achievements.map { achievement ->
            val completionCondition = achievement.completionCondition
            // An empty mission or structure requirement counts as met. For example, a condition
            // that only sets populationAtLeast = 50 is completed once population reaches 50.
            val completed = population >= completionCondition.populationAtLeast &&
                (completionCondition.missionsCompleted.isEmpty() || missionsCompleted.containsAll(completionCondition.missionsCompleted)) &&
                (completionCondition.structureLevelsBuilt.isEmpty() || structuresBuilt.containsAll(completionCondition.structuresIdsBuilt))

            // Lazy, so the reveal conditions are only evaluated for achievements that are not
            // already completed.
            val revealed = lazy {
                val revealCondition = achievement.revealCondition
                !revealCondition.completed && population >= revealCondition.populationAtLeast &&
                    (revealCondition.missionsCompleted.isEmpty() || missionsCompleted.containsAll(revealCondition.missionsCompleted)) &&
                    (revealCondition.structureLevelsBuilt.isEmpty() || structuresBuilt.containsAll(revealCondition.structuresIdsBuilt))
            }

            // The order of branches matters: completion wins over reveal, and anything neither
            // completed nor revealed is Hidden.
            val state = when {
                completed -> ResolvedAchievement.State.Completed
                revealed.value -> ResolvedAchievement.State.Revealed
                else -> ResolvedAchievement.State.Hidden
            }

            val progress = when (state) {
                ResolvedAchievement.State.Completed -> 1f
                ResolvedAchievement.State.Hidden -> 0f
                ResolvedAchievement.State.Revealed -> {
                    // The population requirement counts as a goal when set, and as done once it has been reached
                    val populationGoal = if (completionCondition.populationAtLeast > 0) 1 else 0
                    // Each required mission and each structure-level entry counts as one goal. A
                    // positive population threshold adds one more goal.
                    val totalGoals = completionCondition.missionsCompleted.size + completionCondition.structureLevelsBuilt.size + populationGoal
                    val completedGoals =
                        completionCondition.missionsCompleted.count { it in missionsCompleted } +
                            completionCondition.structureLevelsBuilt.count { it.first in structuresBuilt } +
                            (if (completionCondition.populationAtLeast in 1..population) 1 else 0)
                    // Returning 0 when there are no goals avoids dividing by zero. coerceIn keeps
                    // the fraction inside 0..1.
                    if (totalGoals == 0) 0f else (completedGoals.toFloat() / totalGoals).coerceIn(0f, 1f)
                }
            }

            ResolvedAchievement(
                achievement = achievement,
                state = state,
                fractionCompleted = progress
            )
        }
    }

    /**
     * Suspends until the shared record stream has a value, then returns its ordered ids.
     */
    suspend fun getUnlockedSupplies() = supplyUnlockRecord.first().ordered
    suspend fun unlockSupplies(ids: Set<Identifier.NcsDocument>) {
        // The message block only runs when some id fails the check, so the first call inside it
        // always finds an offending id.
        require(ids.all { it.schema == NcsSchema.Supply }) {
            val excluded = ids.first { it.schema != NcsSchema.Supply }
            "Document identifier ($excluded) is not a Supply!"
        }

        playerRepository.performUpdate {
            val state = playerRepository.getSuppliesUnlocksRecord()
            // Ids already synced are dropped. Ids already pending merge back into the set without
            // duplication. When nothing is new, no write happens.
            val newUnlocks = ids - state.synced
            if (newUnlocks.isNotEmpty()) {
                val updatedPending = state.pending.toMutableSet().apply { addAll(newUnlocks) }
                state.copy(pending = updatedPending).also {
                    playerRepository.setSuppliesUnlocksRecord(it)
                }
            }
        }
    }

    suspend fun getUnlockedArtefacts() = artefactUnlockRecord.first().ordered
    /**
     * Same flow as unlockSupplies, but for a single artefact id.
     */
    suspend fun unlockArtefact(id: Identifier.NcsDocument) {
        require(id.schema == NcsSchema.Artefact) {
            "($id) is not an Artefact!"
        }

        playerRepository.performUpdate {
            val state = playerRepository.getArtefactUnlocksRecord()
            // An id that is already synced leaves the record untouched. An id that is already
            // pending is re-added to the set, which does not change it, but the record is written
            // again.
            if (id !in state.synced) {
                val updatedPending = state.pending.toMutableSet().apply { add(id) }
                state.copy(pending = updatedPending).also {
                    playerRepository.setArtefactUnlocksRecord(it)
                }
            }
        }
    }
}
