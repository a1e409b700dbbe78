/*
 * Manages a player's base: placing, upgrading and removing buildings, adding addons, expanding the
 * grid, and spending or refunding supplies and materials, while publishing derived views for the
 * UI. The repository's record stream is shared as baseRecordFlow, resolved against content
 * documents into resolvedBase, and combined with the structure catalogue and the debug unlock flag
 * into buildableStructures. Each mutating method reads the stored record inside
 * baseRepository.performUpdate, checks costs and placement, writes a copy with hasLocalChanges set
 * to true, and starts a background sync when the result is a success. Eligibility checks build an
 * EvalState from the resolved base plus the player's selected decisions and completed episodes, or
 * every referenced one when the unlock flag is set. Rule failures come back as GycResult values
 * wrapping the Throwable types declared at the end of the class; getBuildableAddons by id instead
 * throws when the building is missing.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.baseResolution.getLevel
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.decisions.BuildingDecisionState
import com.dalralix.gumyocho.models.decisions.DecisionEvaluationResult
import com.dalralix.gumyocho.models.decisions.evaluateBuildingDecision
import com.dalralix.gumyocho.models.decisions.referencedEpisodeDecisions
import com.dalralix.gumyocho.models.decisions.referencedEpisodes
import com.dalralix.gumyocho.models.playerdata.BuildingLevelIndex
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The opt-in is needed for flatMapLatest in resolvedBase, which kotlinx.coroutines marks as
 * experimental.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class BaseInteractor: KoinComponent {

    /**
     * Its io dispatcher backs every CoroutineScope this class creates, both for the shared flows
     * and for the background sync.
     */
    private val dispatchProvider: DispatchProvider by inject()
    internal val baseRepository: GycBaseRepository by inject()
    internal val documentProvider: NcsDocumentProvider by inject()
    /**
     * Used to narrow the decisions and episodes a rule refers to down to the ones the player has,
     * except when unlockAllStructuresState is true.
     */
    internal val progressInteractor: ProgressInteractor by inject()
    /**
     * Only autoSyncBase uses this, to push the base after a successful change.
     */
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    /**
     * Stops syncs from overlapping. A sync request that arrives while another sync holds the lock
     * is dropped, not queued.
     */
    private val syncMutex = Mutex()

    private val logger by injectLogger("BaseInteractor")

    /**
     * Built lazily, so the repository flow is shared only when something first reads it.
     * resolvedBase is built on top of it.
     */
    val baseRecordFlow: Flow<GycBaseRecord> by lazy {
        baseRepository.getBaseRecordFlow().defaultShareIn(scope = CoroutineScope(dispatchProvider.io))
    }

    /**
     * Each building record is paired with its NcsStructure document. A record whose structureId
     * does not resolve to an NcsStructure is left out of the buildings list, but the record itself
     * still goes into ResolvedBase.
     */
    val resolvedBase: SharedFlow<ResolvedBase> by lazy {
        // Skips any record that equalsIgnoringNonUIChanges reports as equal to the previous one,
        // so document lookups run again only for changes it treats as visible.
        baseRecordFlow
            .distinctUntilChanged { old, new ->
                old.equalsIgnoringNonUIChanges(new)
            }
            .flatMapLatest { baseRecord ->
                flow {
                    // This block runs inside flatMapLatest. If a newer record arrives while these
                    // suspending lookups are running, the block is cancelled and its stale
                    // ResolvedBase is never emitted. The lookups run one building at a time.
                    val buildings = baseRecord.buildings.mapNotNull { buildingRecord ->
                        (documentProvider.selectSuspending(buildingRecord.structureId) as? NcsStructure)?.let { structure ->
                            ResolvedBuilding(buildingRecord, structure)
                        }
                    }
                    // Exactly one ResolvedBase is emitted per record that passes the filter.
                    emit(ResolvedBase(baseRecord, buildings))
                }
            }
            .defaultShareIn(scope = CoroutineScope(dispatchProvider.io))
    }

    /**
     * Debug override. buildableStructures reads it reactively; the other eligibility checks read
     * its value once per call. When true, every decision and episode a rule refers to counts as
     * chosen or completed.
     */
    internal val unlockAllStructuresState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    // Unlocking all structures is only honoured in debug builds
    internal fun unlockAllStructures(shouldUnlock: Boolean) {
        // Outside debug builds the call writes false instead of doing nothing, so a value set
        // earlier is also cleared.
        if (get<AppInfo>().isDebug) {
            unlockAllStructuresState.value = shouldUnlock
        } else {
            unlockAllStructuresState.value = false
        }
    }

    /**
     * Recomputes the entry for every catalogue structure whenever the flag, the resolved base or
     * the catalogue emits. Only the first level is judged, because constructBuilding always places
     * new buildings at level 1.
     */
    val buildableStructures: SharedFlow<List<BuildableStructure>> by lazy {
        combine(
            unlockAllStructuresState,
            resolvedBase,
            run {
                require(NcsStructure::class != NcsEpisode::class) {
                    "NcsEpisode data is too heavy to select all, use NcsEpisodeListItem"
                }
                // Streams all documents of the Structure schema. Anything that is not an
                // NcsStructure is filtered out just below.
                documentProvider.selectAll(NcsSchema.Structure)
            }.map { documents ->
                documents.filterIsInstance<NcsStructure>()
            }
        ) { unlockAll, base, structures ->
            structures.map { ncsStructure ->
                val level1 = ncsStructure.levels.firstOrNull()
                // A missing level or a missing field counts as 0. A structure with no levels
                // therefore costs nothing, has no rule and is reported as satisfied.
                val supplies = level1?.supplies ?: 0
                val materials = level1?.materials ?: 0
                val population = level1?.population ?: 0
                val populationCap = level1?.populationCap ?: 0
                // Only the decisions the rule refers to are looked up. With unlockAll the whole
                // referenced set is used; otherwise the set goes through
                // getPlayerSelectedDecisions. When there is no rule, the set is empty.
                val episodeDecisions = level1?.isBuildable?.referencedEpisodeDecisions()?.let {
                    if (unlockAll) {
                        it
                    } else {
                        progressInteractor.getPlayerSelectedDecisions(it)
                    }
                } ?: emptySet()
                // Same pattern as the decisions above, applied to the episodes the rule refers to.
                val completedEpisodes = level1?.isBuildable?.referencedEpisodes()?.let {
                    if (unlockAll) {
                        it
                    } else {
                        progressInteractor.getPlayerCompletedEpisodes(it)
                    }
                } ?: emptySet()
                // Overpopulation applies only when the level adds population. Example: base cap 10
                // and population 8, structure adds 3 population and 0 cap: 10 < 11, so it is
                // flagged. If it also added 2 cap: 12 < 11 is false.
                BuildableStructure(
                    structure = ncsStructure,
                    buildableEvaluationResult = level1?.isBuildable
                        ?.let { evaluateBuildingDecision(it, EvalState(base, episodeDecisions, completedEpisodes)) }
                        ?: DecisionEvaluationResult.satisfied(),
                    causesOverPopulation = population > 0 &&
                            base.benefits.populationCap + populationCap < base.benefits.population + population,
                    insufficientSupplies = base.supplies < supplies,
                    insufficientMaterials = base.materials < materials
                )
            }
        }.defaultShareIn(scope = CoroutineScope(dispatchProvider.io))
    }

    /**
     * Reads the repository directly and bypasses the shared flows.
     */
    suspend fun getBaseRecord(): GycBaseRecord {
        return baseRepository.getBaseRecord()
    }

    /**
     * Settles a sync conflict. Keeping local stamps the local record with the remote version,
     * marks it changed and starts a sync. Taking remote stores the remote record marked unchanged
     * and starts no sync.
     */
    suspend fun updateAfterConflict(remoteBaseRecord: GycBaseRecord, keepLocalRecord: Boolean) {
        if (keepLocalRecord) {
            baseRepository.performUpdate {
                baseRepository.getBaseRecord().let {
                    baseRepository.setBaseRecord(it.copy(version = remoteBaseRecord.version, hasLocalChanges = true))
                }
            }
            // Called after performUpdate has returned, not inside it.
            autoSyncBase()
        } else {
            baseRepository.setBaseRecord(remoteBaseRecord.copy(hasLocalChanges = false))
        }
    }

    /**
     * Maps every resolvedBase emission. It emits null while the id matches no building, and it has
     * no distinct filter, so it repeats the same value when other buildings change.
     */
    fun getResolvedBuildingFlow(resolvedBuildingId: String): Flow<ResolvedBuilding?> {
        return resolvedBase.map {
            it.getResolvedBuilding(resolvedBuildingId)
        }
    }

    /**
     * Suspends until resolvedBase has produced a value, then takes that single snapshot.
     */
    suspend fun getResolvedBuilding(resolvedBuildingId: String): ResolvedBuilding? {
        return resolvedBase.first().getResolvedBuilding(resolvedBuildingId)
    }

    suspend fun getBuildableLevel(resolvedBuildingId: String): BuildableLevel? {
        return getResolvedBuilding(resolvedBuildingId)?.let {
            getBuildableLevel(it)
        }
    }

    /**
     * Returns null when the current level is missing from the content (logged as a warning) or
     * when there is no next level, such as a building at its top level (logged at debug). Supplies
     * and materials are compared against the next level's full amounts, but population is judged
     * on the increase only.
     */
    suspend fun getBuildableLevel(building: ResolvedBuilding): BuildableLevel? {
        val currentLevel = building.structure.getLevel(building.levelData.currentLevel)
        if (currentLevel == null) {
            logger.w { "Current level ${building.levelData.currentLevel} not found for building ${building.structure.identifier}" }
            return null
        }
        val level = building.levelData.nextLevel?.let { building.structure.getLevel(it) }
        if (level == null) {
            logger.d { "Next level ${building.levelData.nextLevel} not available for building ${building.structure.identifier}" }
            return null
        }
        // Read once, so the result does not change if the flag is changed later.
        val unlockAll = unlockAllStructuresState.value
        val episodeDecisions =
            level.isBuildable?.referencedEpisodeDecisions()?.let {
                if (unlockAll) {
                    it
                } else {
                    progressInteractor.getPlayerSelectedDecisions(
                        it
                    )
                }
            } ?: emptySet()
        val completedEpisodes =
            level.isBuildable?.referencedEpisodes()?.let {
                if (unlockAll) {
                    it
                } else {
                    progressInteractor.getPlayerCompletedEpisodes(
                        it
                    )
                }
            } ?: emptySet()
        // One base snapshot is used for both the rule evaluation and the resource checks.
        val base = resolvedBase.first()
        return BuildableLevel(
            level = level,
            buildableEvaluationResult = level.isBuildable?.let {
                evaluateBuildingDecision(it, EvalState(base, episodeDecisions, completedEpisodes))
            } ?: DecisionEvaluationResult.satisfied(),
            causesOverPopulation =
            (level.population ?: 0).let { rawPopInc ->
                val populationIncrease = (rawPopInc - (currentLevel.population ?: 0)).coerceAtLeast(0)
                // Both increases are floored at 0, so a level with less cap than the current one
                // adds nothing. Example: current pop 4 and cap 6, next pop 7 and cap 6, base cap
                // 20 and pop 18: increase 3, cap increase 0, and 20 < 21 flags overpopulation.
                val populationCapacityIncrease = ((level.populationCap ?: 0) - (currentLevel.populationCap ?: 0)).coerceAtLeast(0)
                populationIncrease > 0 &&
                        base.benefits.populationCap + populationCapacityIncrease <
                        base.benefits.population + populationIncrease
            },
            insufficientSupplies = base.supplies < (level.supplies ?: 0),
            insufficientMaterials = base.materials < (level.materials ?: 0)
        )
    }

    /**
     * Unlike the other id-based overloads, which return a GycResult failure, this one throws
     * IllegalArgumentException when the id is unknown.
     */
    suspend fun getBuildableAddons(resolvedBuildingId: String): List<BuildableAddon> {
        return getResolvedBuilding(resolvedBuildingId)?.let {
            getBuildableAddons(it)
        } ?: throw IllegalArgumentException("Building with id $resolvedBuildingId not found")
    }

    suspend fun getBuildableAddons(building: ResolvedBuilding): List<BuildableAddon> {
        // Candidates are the structure's addons that building.addons does not already hold. Of
        // those, only addons whose minimumLevel is at most the recorded level remain. Example: a
        // level 2 building with addons needing levels 1, 2 and 3 keeps the first two.
        return (building.structure.addons.toSet() - building.addons.toSet()).let { addons ->
            if (addons.isEmpty()) {
                emptyList()
            } else {
                addons.filter {
                    it.minimumLevel <= building.record.level
                }.let { itAddons ->
                    if (itAddons.isEmpty()) {
                        emptyList()
                    } else {
                        val unlockAll = unlockAllStructuresState.value
                        // Decisions and episodes from every remaining addon rule are merged into
                        // one ordered set. Progress is then queried once per kind instead of once
                        // per addon, and a single EvalState serves all addons.
                        val episodeDecisions =
                            itAddons.mapNotNull {
                                it.isBuildable?.referencedEpisodeDecisions()
                            }.flatMapTo(LinkedHashSet()) { it }.let {
                                if (unlockAll) {
                                    it
                                } else {
                                    progressInteractor.getPlayerSelectedDecisions(
                                        it
                                    )
                                }
                            }
                        val completedEpisodes =
                            itAddons.mapNotNull {
                                it.isBuildable?.referencedEpisodes()
                            }.flatMapTo(LinkedHashSet()) { it }.let {
                                if (unlockAll) {
                                    it
                                } else {
                                    progressInteractor.getPlayerCompletedEpisodes(
                                        it
                                    )
                                }
                            }
                        val base = resolvedBase.first()
                        val state = EvalState(base, episodeDecisions, completedEpisodes)
                        // Addons whose rule fails are dropped here. This is why BuildableAddon has
                        // no evaluation result. An addon has no previous level, so its full
                        // population and cap values are used.
                        itAddons.filter { addon ->
                            addon.isBuildable?.let {
                                evaluateBuildingDecision(it, state).isSatisfied
                            } ?: true
                        }.map { addon ->
                            BuildableAddon(
                                addon = addon,
                                causesOverPopulation =
                                (addon.population ?: 0).let { pop ->
                                    pop > 0 &&
                                            base.benefits.populationCap + (addon.populationCap ?: 0) <
                                            base.benefits.population + pop
                                },
                                insufficientSupplies = base.supplies < (addon.supplies ?: 0),
                                insufficientMaterials = base.materials < (addon.materials ?: 0)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one to the width. Supplies cost twice the current height and materials cost a flat 2;
     * for example, height 5 costs 10 supplies. Both checks run on the record read inside
     * performUpdate.
     */
    suspend fun expandEast(): GycResult<Boolean> = baseRepository.performUpdate {
        baseRepository.getBaseRecord().let { baseRecord ->
            val supplyCost = baseRecord.height * 2
            if (baseRecord.supplies < supplyCost) {
                // Supplies are checked before materials, so when both are short only the supplies
                // failure is reported.
                GycResult<Boolean>(InsufficientSuppliesException(supplyCost, baseRecord.supplies))
            } else {
                if (baseRecord.materials < 2) {
                    GycResult<Boolean>(InsufficientMaterialsException(2, baseRecord.materials))
                } else {
                    baseRecord.copy(
                        hasLocalChanges = true,
                        supplies = baseRecord.supplies - supplyCost,
                        materials = baseRecord.materials - 2,
                        width = baseRecord.width + 1
                    ).let { updatedRecord ->
                        baseRepository.setBaseRecord(updatedRecord)
                    }
                    GycResult(true)
                }
            }
        }
    }.also {
        // A sync starts only on success. A failed check writes nothing and starts nothing.
        if (it.isSuccess()) {
            autoSyncBase()
        }
    }

    /**
     * Mirrors expandEast: supplies cost twice the current width, materials cost 2, and the height
     * grows by one.
     */
    suspend fun expandNorth(): GycResult<Boolean> = baseRepository.performUpdate {
        baseRepository.getBaseRecord().let { baseRecord ->
            val supplyCost = baseRecord.width * 2
            if (baseRecord.supplies < supplyCost) {
                GycResult<Boolean>(InsufficientSuppliesException(supplyCost, baseRecord.supplies))
            } else {
                if (baseRecord.materials < 2) {
                    GycResult<Boolean>(InsufficientMaterialsException(2, baseRecord.materials))
                } else {
                    baseRecord.copy(
                        hasLocalChanges = true,
                        supplies = baseRecord.supplies - supplyCost,
                        materials = baseRecord.materials - 2,
                        height = baseRecord.height + 1
                    ).let { updatedRecord ->
                        baseRepository.setBaseRecord(updatedRecord)
                    }
                    GycResult(true)
                }
            }
        }
    }.also {
        if (it.isSuccess()) {
            autoSyncBase()
        }
    }

    /**
     * An unknown id gives BuildingNotFoundException instead of throwing.
     */
    suspend fun removeBuilding(resolvedBuildingId: String): GycResult<Boolean> {
        return getResolvedBuilding(resolvedBuildingId)?.let {
            removeBuilding(it)
        } ?: GycResult<Boolean>(BuildingNotFoundException)
    }

    /**
     * Permanent structures are refused before anything is read. The refund is the full
     * building.cost of the passed snapshot. The stored building is matched by structure id and
     * position, not by equality, so it is still found if its level or addons changed after the
     * snapshot.
     */
    suspend fun removeBuilding(building: ResolvedBuilding): GycResult<Boolean> =
        if (building.structure.permanent) {
            GycResult<Boolean>(PermanentStructureRemovalException)
        } else {
            val refundSupplies = building.cost.supplies
            val refundMaterials = building.cost.materials
            baseRepository.performUpdate {
                val baseRecord = baseRepository.getBaseRecord()
                val currentBuildings = baseRecord.buildings.toMutableList()
                val buildingIndex = currentBuildings.indexOfFirst {
                    it.structureId == building.record.structureId &&
                    it.positionX == building.record.positionX &&
                    it.positionY == building.record.positionY
                }
                // -1 means the stored record no longer has a building of this structure at this
                // position.
                if (buildingIndex == -1) {
                    GycResult<Boolean>(BuildingNotFoundException)
                } else {
                    currentBuildings.removeAt(buildingIndex)
                    baseRecord.copy(
                        hasLocalChanges = true,
                        supplies = baseRecord.supplies + refundSupplies,
                        materials = baseRecord.materials + refundMaterials,
                        buildingRecords = currentBuildings
                    ).let { updatedRecord ->
                        baseRepository.setBaseRecord(updatedRecord)
                    }
                    GycResult(true)
                }
            }.also {
                if (it.isSuccess()) {
                    autoSyncBase()
                }
            }
        }

    /**
     * Costs, population and space are checked against a snapshot first; the decision rule is
     * evaluated only if those pass. The record is written only after the stored record passes a
     * second round of checks inside performUpdate.
     */
    suspend fun constructBuilding(structureId: Identifier.NcsDocument, x: Int, y: Int): GycResult<Boolean> {
        val document = if (NcsStructure::class == NcsEpisodeListItem::class) {
            documentProvider.selectEpisodeListItemSuspending(structureId)
        } else {
            documentProvider.selectSuspending(structureId)
        }
        val ncsStructure = document?.let {
            // A document of another type throws through require. A missing document instead
            // returns StructureNotFoundException.
            require(it is NcsStructure) { "Requested document not of type: ${NcsStructure::class.qualifiedName}" }
            it
        } ?: return GycResult<Boolean>(StructureNotFoundException(structureId))
        // Resources, population and space are checked against this snapshot. Inside the update
        // uniqueness, resources and space are checked again against the stored record.
        val base = resolvedBase.first()
        val unlockAll = unlockAllStructuresState.value
        val level1 = ncsStructure.levels.firstOrNull()
        // The branches run in order (supplies, materials, population, space, then the rule), and
        // only the first failure is reported. Population is checked only against the snapshot.
        return when {
            base.supplies < (level1?.supplies ?: 0) -> {
                GycResult<Boolean>(InsufficientSuppliesException(level1?.supplies ?: 0, base.supplies))
            }
            base.materials < (level1?.materials ?: 0) -> {
                GycResult<Boolean>(InsufficientMaterialsException(level1?.materials ?: 0, base.materials))
            }
            (level1?.population ?: 0).let { levelPopInc ->
                levelPopInc > 0 &&
                    base.benefits.populationCap + (level1?.populationCap ?: 0) <
                    base.benefits.population + levelPopInc } -> {
                GycResult<Boolean>(OverpopulationException)
            }
            // Tests the structure's footprint, width by height, at x,y.
            !base.spaceExistsAt(x, y, ncsStructure.width, ncsStructure.height) -> {
                GycResult<Boolean>(InsufficientSpaceException)
            }
            else -> {
                val episodeDecisions = level1?.isBuildable?.referencedEpisodeDecisions()?.let {
                    if (unlockAll) {
                        it
                    } else {
                        progressInteractor.getPlayerSelectedDecisions(it)
                    }
                } ?: emptySet()
                val completedEpisodes = level1?.isBuildable?.referencedEpisodes()?.let {
                    if (unlockAll) {
                        it
                    } else {
                        progressInteractor.getPlayerCompletedEpisodes(it)
                    }
                } ?: emptySet()
                val evaluationResult = level1?.isBuildable
                    ?.let { evaluateBuildingDecision(it, EvalState(base, episodeDecisions, completedEpisodes)) }
                    ?: DecisionEvaluationResult.satisfied()
                // The failure carries the whole evaluation result, so callers can see why the rule
                // failed.
                if (evaluationResult.isFailure) {
                    GycResult<Boolean>(DecisionEvaluationFailedException(evaluationResult))
                } else {
                    // New buildings always start at level 1 with no addons.
                    val newBuildingRecord = GycBaseRecord.GycBuildingRecord(
                        structureId = structureId,
                        positionX = x,
                        positionY = y,
                        level = 1,
                        addons = emptySet()
                    )
                    // Wrapped only so that its cost can be charged and its record appended inside
                    // the update.
                    val newBuilding = ResolvedBuilding(newBuildingRecord, ncsStructure)
                    baseRepository.performUpdate {
                        val baseRecord = baseRepository.getBaseRecord()
                        // Uniqueness is checked only here, against the stored list.
                        if (ncsStructure.onlyOneAllowedPerBase && baseRecord.buildings.any { it.structureId == structureId }) {
                            GycResult<Boolean>(DuplicateUniqueStructureException(structureId))
                        } else if (baseRecord.supplies < newBuilding.cost.supplies) {
                            GycResult<Boolean>(InsufficientSuppliesException(newBuilding.cost.supplies, baseRecord.supplies))
                        } else if (baseRecord.materials < newBuilding.cost.materials) {
                            GycResult<Boolean>(InsufficientMaterialsException(newBuilding.cost.materials, baseRecord.materials))
                        } else if (!resolveBase(baseRecord).spaceExistsAt(x, y, ncsStructure.width, ncsStructure.height)) {
                            GycResult<Boolean>(InsufficientSpaceException)
                        } else {
                            baseRepository.setBaseRecord(
                                baseRecord.copy(
                                    hasLocalChanges = true,
                                    supplies = baseRecord.supplies - newBuilding.cost.supplies,
                                    materials = baseRecord.materials - newBuilding.cost.materials,
                                    buildingRecords = baseRecord.buildings + newBuilding.record
                                )
                            )
                            GycResult(true)
                        }
                    }
                }
            }
        }.also {
            if (it.isSuccess()) {
                autoSyncBase()
            }
        }
    }

    /**
     * Same resolution as resolvedBase, but run once for the given record and not shared.
     */
    private suspend fun resolveBase(baseRecord: GycBaseRecord): ResolvedBase =
        ResolvedBase(baseRecord, baseRecord.buildings.mapNotNull { buildingRecord ->
            (documentProvider.selectSuspending(buildingRecord.structureId) as? NcsStructure)?.let { structure ->
                ResolvedBuilding(buildingRecord, structure)
            }
        })

    /**
     * An unknown building id gives BuildingNotFoundException.
     */
    suspend fun constructAddon(resolvedBuildingId: String, addonId: String): GycResult<Boolean> {
        return getResolvedBuilding(resolvedBuildingId)?.let { resolvedBuilding ->
            constructAddon(resolvedBuilding, addonId)
        } ?: GycResult<Boolean>(BuildingNotFoundException)
    }

    /**
     * The addon must be declared by the building's structure; otherwise AddonNotFoundException is
     * returned. Inside the update, materials are checked before supplies, which is the reverse of
     * the other methods.
     */
    suspend fun constructAddon(building: ResolvedBuilding, addonId: String): GycResult<Boolean> {
        val addon = building.structure.addons.find { it.identifier == addonId }
        return addon
            ?.let { addon ->
                baseRepository.performUpdate {
                    val baseRecord = baseRepository.getBaseRecord()
                    when {
                        baseRecord.materials < (addon.materials ?: 0) ->
                            GycResult<Boolean>(InsufficientMaterialsException(addon.materials ?: 0, baseRecord.materials))
                        baseRecord.supplies < (addon.supplies ?: 0) ->
                            GycResult<Boolean>(InsufficientSuppliesException(addon.supplies ?: 0, baseRecord.supplies))
                        // Uses full equality, so a building whose level or addons changed after
                        // the snapshot counts as not found, unlike the position match used in
                        // removeBuilding.
                        !baseRecord.buildings.contains(building.record) ->
                            GycResult<Boolean>(BuildingNotFoundException)
                        // The branch above has already required a stored record equal to
                        // building.record, so checking the snapshot's addons here gives the same
                        // answer as checking the stored ones.
                        building.record.addons?.contains(addonId) == true ->
                            GycResult<Boolean>(AddonAlreadyPresentException(addonId))
                        else -> {
                            val mutableBuildings = baseRecord.buildings.toMutableList()
                            val buildingIndex = mutableBuildings.indexOfFirst {
                                it.structureId == building.record.structureId &&
                                it.positionX == building.record.positionX &&
                                it.positionY == building.record.positionY
                            }
                            if (buildingIndex == -1) {
                                GycResult<Boolean>(BuildingNotFoundException)
                            } else {
                                // The record is removed and a copy is appended, so the changed
                                // building moves to the end of the list. setBuildingLevel does the
                                // same.
                                val currentBuildingRecord = mutableBuildings.removeAt(buildingIndex)
                                baseRepository.setBaseRecord(
                                    baseRecord.copy(
                                        hasLocalChanges = true,
                                        materials = (baseRecord.materials - (addon.materials ?: 0)).coerceAtLeast(0),
                                        supplies = (baseRecord.supplies - (addon.supplies ?: 0)).coerceAtLeast(0),
                                        buildingRecords = mutableBuildings + currentBuildingRecord.copy(
                                            addons = (currentBuildingRecord.addons ?: emptySet()) + addonId
                                        )
                                    )
                                )
                                GycResult(true)
                            }
                        }
                    }
                }.also {
                    if (it.isSuccess()) {
                        autoSyncBase()
                    }
                }
            }
            ?: GycResult<Boolean>(
                AddonNotFoundException(addonId)
            )
    }

    suspend fun setBuildingLevel(resolvedBuildingId: String, level: BuildingLevelIndex): GycResult<Boolean> {
        return getResolvedBuilding(resolvedBuildingId)?.let { resolvedBuilding ->
            setBuildingLevel(resolvedBuilding, level)
        } ?: GycResult<Boolean>(BuildingNotFoundException)
    }

    /**
     * Only upgrades are allowed: a target at or below the current level is rejected. Skipping
     * levels is permitted. The charge is the difference between cost at the target level and cost
     * now; for example, 30 supplies now and 55 at the target charges 25. No decision or population
     * check is made here.
     */
    suspend fun setBuildingLevel(building: ResolvedBuilding, level: BuildingLevelIndex): GycResult<Boolean> =
        if (building.currentLevel.oneBasedValue >= level.oneBasedValue) {
            GycResult<Boolean>(InvalidBuildingLevelException(level))
        } else {
            // Cost is computed on a copy whose record holds the target level. The building passed
            // in is not changed.
            val nextLevelCost = building.copy(record = building.record.copy(level=level.oneBasedValue)).cost
            val materialCost = nextLevelCost.materials - building.cost.materials
            val supplyCost = nextLevelCost.supplies - building.cost.supplies
            baseRepository.performUpdate {
                val baseRecord = baseRepository.getBaseRecord()
                when {
                    baseRecord.materials < materialCost ->
                        GycResult<Boolean>(InsufficientMaterialsException(materialCost, baseRecord.materials))
                    baseRecord.supplies < supplyCost ->
                        GycResult<Boolean>(InsufficientSuppliesException(supplyCost, baseRecord.supplies))
                    else -> {
                        val buildings = baseRecord.buildings.toMutableList()
                        val buildingIndex = buildings.indexOfFirst {
                            it.structureId == building.record.structureId &&
                            it.positionX == building.record.positionX &&
                            it.positionY == building.record.positionY
                        }
                        if (buildingIndex == -1) {
                            GycResult<Boolean>(BuildingNotFoundException)
                        } else {
                            // Matched by structure id and position, then given the target level.
                            val updatedBuildingRecord = buildings.removeAt(buildingIndex).copy(level = level.oneBasedValue)
                            baseRepository.setBaseRecord(
                                baseRecord.copy(
                                    hasLocalChanges = true,
                                    materials = (baseRecord.materials - materialCost).coerceAtLeast(0),
                                    supplies = (baseRecord.supplies - supplyCost).coerceAtLeast(0),
                                    buildingRecords = buildings + updatedBuildingRecord
                                )
                            )
                            GycResult(true)
                        }
                    }
                }
            }.also {
                if (it.isSuccess()) {
                    autoSyncBase()
                }
            }
        }

    /**
     * Adds the counts as given in a single update. Unlike the other mutators, it starts no sync.
     */
    internal suspend fun addResources(supplyCount: Int, materialsCount: Int) {
        baseRepository.performUpdate {
            baseRepository.getBaseRecord().let {
                baseRepository.setBaseRecord(it.copy(hasLocalChanges = true, supplies = it.supplies + supplyCount, materials = it.materials + materialsCount))
            }
        }
    }

    // Skips the sync when one is already running
    private suspend fun autoSyncBase() = CoroutineScope(dispatchProvider.io).launch {
        // The launch runs in a new IO scope, so callers return at once and do not wait for
        // syncBase. tryLock fails immediately instead of suspending when a sync holds the mutex.
        if (syncMutex.tryLock()) {
            zombieLinkInteractor.syncBase()
            syncMutex.unlock()
        }
    }

    /**
     * Adapts a ResolvedBase to BuildingDecisionState. Each getter reads from the base on every
     * access. The two progress sets are passed in already narrowed, or unnarrowed when the unlock
     * flag is set.
     */
    internal class EvalState(
        private val base: ResolvedBase,
        override val episodeDecisions: Set<String>,
        override val completedEpisodes: Set<Identifier.NcsDocument>
    ) : BuildingDecisionState {
        override val baseStructures: Map<Identifier.NcsDocument, Int>
            get() = base.structureMaxLevels
        /**
         * Integer benefit values are converted to Float because the interface requires it.
         */
        override val baseDefencePercentage: Float
            get() = base.benefits.defence.toFloat()
        override val baseMoralePercentage: Float
            get() = base.benefits.morale.toFloat()
        override val basePopulation: Int
            get() = base.benefits.population
    }

    /**
     * canBuildNow requires the rule to be satisfied and all three shortage flags to be false.
     */
    data class BuildableStructure(
        val structure: NcsStructure,
        val buildableEvaluationResult: DecisionEvaluationResult<BuildingDecisionState>,
        val causesOverPopulation: Boolean,
        val insufficientSupplies: Boolean,
        val insufficientMaterials: Boolean
    ) {
        val canBuildNow
            get() = buildableEvaluationResult.isSatisfied &&
                    !causesOverPopulation &&
                    !insufficientSupplies &&
                    !insufficientMaterials
    }

    /**
     * Every failure type below implements this alongside Throwable, so callers can test with `is
     * BaseExceptions`.
     */
    interface BaseExceptions

    data class BuildableLevel(
        val level: NcsStructure.Level,
        val buildableEvaluationResult: DecisionEvaluationResult<BuildingDecisionState>,
        val causesOverPopulation: Boolean,
        val insufficientSupplies: Boolean,
        val insufficientMaterials: Boolean
    ) {
        val canBuildNow
            get() = buildableEvaluationResult.isSatisfied &&
                    !causesOverPopulation &&
                    !insufficientSupplies &&
                    !insufficientMaterials
    }

    /**
     * Has no evaluation result because getBuildableAddons only returns addons whose rule passed.
     */
    data class BuildableAddon(
        val addon: NcsStructure.Addon,
        val causesOverPopulation: Boolean,
        val insufficientSupplies: Boolean,
        val insufficientMaterials: Boolean
    ) {
        val canBuildNow
            get() = !causesOverPopulation &&
                    !insufficientSupplies &&
                    !insufficientMaterials
    }

    /**
     * Failures with no data are objects; data classes carry the id or amounts used in their
     * messages.
     */
    data class DecisionEvaluationFailedException(val result: DecisionEvaluationResult<BuildingDecisionState>): BaseExceptions, Throwable(
        "Decision Evaluation Failure")
    data class DuplicateUniqueStructureException(val id: Identifier.NcsDocument): BaseExceptions, Throwable(
        "Unique structure $id already present in base")
    data class StructureNotFoundException(val id: Identifier.NcsDocument): BaseExceptions, Throwable(
        "Structure $id not found")
    object BuildingNotFoundException: BaseExceptions, Throwable(
        "Building not found in base")
    object InsufficientSpaceException: BaseExceptions, Throwable(
        "Insufficient space to place structure")
    /**
     * supplyCost is the amount required; available is what the base held when it was checked.
     */
    data class InsufficientSuppliesException(val supplyCost: Int, val available: Int): BaseExceptions, Throwable(
        "Insufficient supplies. Cost:$supplyCost  Available:$available")
    data class InsufficientMaterialsException(val materialCost: Int, val available: Int): BaseExceptions, Throwable(
        "Insufficient materials. Cost:$materialCost Available:$available")
    object OverpopulationException: BaseExceptions, Throwable(
        "Construction causes overpopulation")
    object PermanentStructureRemovalException: BaseExceptions, Throwable(
        "Cannot remove permanent structure")
    /**
     * Holds the requested target level, not the building's current level.
     */
    data class InvalidBuildingLevelException(val level: BuildingLevelIndex): BaseExceptions, Throwable(
        "Cannot set building to level $level")
    data class AddonAlreadyPresentException(val addonId: String): BaseExceptions, Throwable(
        "Building already has addon $addonId")
    data class AddonNotFoundException(val addonId: String): BaseExceptions, Throwable(
        "Structure does not have addon $addonId")
}
