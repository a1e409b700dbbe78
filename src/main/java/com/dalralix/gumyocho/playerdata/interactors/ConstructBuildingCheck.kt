/*
 * Validates and applies the construction of one building on the player's base. It reads the base
 * record once, rejects a second copy of a structure that is allowed only once per base, then
 * checks materials and supplies against the building's cost. Only if every check passes does it
 * write back a record with both costs subtracted and the new building record appended. Failures
 * come back as a GycResult holding an exception instead of being thrown.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsStructure

private class ConstructBuildingCheck(
    private val interactor: BaseInteractor,
    private val structure: NcsStructure,
    private val structureId: Identifier.NcsDocument,
    private val newResolvedBuilding: ResolvedBuilding
) {

    suspend operator fun invoke(): GycResult<Boolean>
    {
        val baseRecord = interactor.baseRepository.getBaseRecord()

        if(structure.onlyOneAllowedPerBase)
        {
            if(baseRecord.buildings.any { it.structureId == structureId })
            {
                return GycResult(BaseInteractor.DuplicateUniqueStructureException(structureId))
            }
        }

        // Materials are checked before supplies, so a base short on both gets only the materials
        // error; for example, 10 materials against a cost of 4 passes and leaves 6.
        if(baseRecord.materials < newResolvedBuilding.cost.materials)
        {
            return GycResult(
                BaseInteractor.InsufficientMaterialsException(
                    newResolvedBuilding.cost.materials,
                    baseRecord.materials
                )
            )
        }
        else if(baseRecord.supplies < newResolvedBuilding.cost.supplies)
        {
            return GycResult(
                BaseInteractor.InsufficientSuppliesException(
                    newResolvedBuilding.cost.supplies,
                    baseRecord.supplies
                )
            )
        }

        interactor.baseRepository.setBaseRecord(
            baseRecord.copy(
                true,
                materials = (baseRecord.materials - newResolvedBuilding.cost.materials).coerceAtLeast(0),
                supplies = (baseRecord.supplies - newResolvedBuilding.cost.supplies).coerceAtLeast(0),
                buildingRecords = baseRecord.buildings + newResolvedBuilding.record
            )
        )

        return GycResult(true)
    }

}
