package com.dalralix.zombiesrunclient.base

import com.dalralix.errors.AppError
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.editors.BaseEditCoordinator
import com.dalralix.zombiesrunclient.base.editors.ConstructionMetadata
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureBenefits
import com.dalralix.zombiesrunclient.content.structures.StructureCost

/**
 * A structure of the content as the base editor offers it for building.
 */
class StructureController(val structure: Structure, private val coordinator: BaseEditCoordinator) {
    /**
     * Permanent structures stand on every base from the start and structures without a valid
     * size can't be placed, so neither is offered in the structure picker.
     */
    fun showInStructurePicker(): Boolean = !structure.isPermanent && structure.hasValidSize()

    /** How the picker shows the structure: its name and caption with its first level's image, cost and benefits. */
    val metadata: ConstructionMetadata
        get() {
            val level = structure.firstLevel
            return ConstructionMetadata(structure.name, structure.caption, level?.imageResource,
                level?.cost ?: StructureCost(0, 0), level?.benefits ?: StructureBenefits())
        }

    /**
     * Building the first level, authorized by the edit coordinator: the handler that places it,
     * or why it can't be built (a structure without levels can't).
     */
    fun placement(): Result<StructurePlacementHandler, AppError> {
        val level = structure.firstLevel ?: return Result.failure(AppError("This building has no levels"))
        return coordinator.authorizeConstruction(structure, level, StructureLevelIndex.createOneBasedIndex(1))
            .map { StructurePlacementHandler(structure, coordinator, it) }
    }
}
