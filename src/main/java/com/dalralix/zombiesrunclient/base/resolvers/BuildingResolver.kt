/*
 * Resolves one building controller against its structure content into an observable Result. The
 * public resolve follows the structure for the controller's structureId once content is ready, and
 * runs the private resolve on each structure it emits. That method checks the size, derives level
 * data from the controller's level index, and looks up each addon. It then joins the addon errors
 * with the level result.
 */
package com.dalralix.zombiesrunclient.base.resolvers

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.StructureLevelIndex
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureAddon
import com.dalralix.zombiesrunclient.content.structures.StructureLevel
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

object BuildingResolver {

    private val TAG: String = BuildingResolver::class.java.simpleName

    private val DLOG = false

    /**
     * combineLatest emits only after both sources have emitted, and false readiness is filtered
     * out. So no structure passes before content first reports ready; later structure changes pass
     * straight through.
     */
    fun resolve(
        building: BuildingController,
        contentManager: ContentManager
    ): Observable<Result<ResolvedBuilding, List<ResolverError>>> {
        // Only pass structures on once the content is ready
        return Flowable
            .combineLatest(
                contentManager
                    .structureRepository
                    .getStructureFlow(building.structureId),
                contentManager
                    .contentIsReadyFlow()
                    .filter { isReady -> isReady },
                BiFunction<Structure, Boolean, Structure> { struct, _ -> struct }
            )
            .let { BridgingObservable.create(it) }
            .flatMap { structure ->
                resolve(building, structure)
            }
    }

    private fun resolve(
        instance: BuildingController,
        structure: Structure
    ): Observable<Result<ResolvedBuilding, List<ResolverError>>> {

        // An invalid size ends resolution at once with a single badRecord error keyed by the
        // controller's structureId.
        if (!structure.hasValidSize()) {
            // if the structure doesnt have valid size, or some such
            // this structure is *isn't valid*
            return Observable(Result(null,
                listOf(ResolverError.badRecord(instance.structureId))
            ))
        }

        val hasRequisiteContent = instance.structureLevelIndex
            .map { targetIndex ->

                if (targetIndex.zeroBasedValue < 0) {
                    // A negative index can name no level, so it fails before any range is built.
                    return@map Result.failure<ResolvedBuilding.LevelData, ResolverError>(
                            ResolverError.badRecord(structure.identifier)
                        )
                }

                val minIndex = StructureLevelIndex.createOneBasedIndex(1)
                val nextIndex = targetIndex.successor
                val targetIndexOrNull = if (structure.getLevel(nextIndex) == null) null else nextIndex

                val requestedContentIndexes = StructureLevelIndex.getInclusiveRange(minIndex, targetIndex)

                val requestedLevels = MapperUtils.optionalMap<StructureLevelIndex, StructureLevel>(requestedContentIndexes) { structure.getLevel(it) }
                // Example: a target at the third level requests three levels; if one is missing,
                // optionalMap returns fewer and the failure names identifier:3.
                if (requestedLevels.size < requestedContentIndexes.size) {
                    return@map Result.failure<ResolvedBuilding.LevelData, ResolverError>(
                            ResolverError.missingContent("${structure.identifier}:${requestedContentIndexes.size}")
                        )
                }

                Result.success(
                    ResolvedBuilding.LevelData(
                        requestedLevels,
                        targetIndex,
                        targetIndexOrNull
                    )
                )
            }

        // An addon id the structure does not define becomes a missingContent failure for that id.
        val addons = instance.addons
            .map { addonId ->
                val match = structure.getAddon(addonId!!)
                return@map if (match == null) Result.failure<StructureAddon, ResolverError>(
                        ResolverError.missingContent(addonId))
                    else Result.success(match)
            }

        val errors = addons
            .optionalMap { if (it.didSucceed()) null else it.error }

        // The pair holds the addon error list as first and the level result as second; a level
        // error is placed ahead of the addon errors.
        val resolvedAddonsAndValid = errors
            .valuesObservable
            .join(hasRequisiteContent)
            .map {
                val levelContentInfo = it.second
                val errorList = it.first.toMutableList()
                if (!levelContentInfo.didSucceed()) {
                    levelContentInfo.error?.let { error -> errorList.add(0, error) }
                }
                if (errorList.isNotEmpty()) {
                    Result.failure<ResolvedBuilding, List<ResolverError>>(errorList)
                } else {
                    // An empty error list means the level result added no error, so its value is
                    // read and kept as a fallback.
                    val levelData = levelContentInfo.value!!
                    Result.success(
                        ResolvedBuilding(
                            instance,
                            structure,
                            hasRequisiteContent.map { result -> result.value ?: levelData },
                            addons
                                .optionalMap { result -> result.value }
                        )
                    )
                }
            }

        return resolvedAddonsAndValid
    }
}
