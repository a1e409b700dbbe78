/*
 * Describes a decision clause that is serialized under the name structureBuilt and pairs a
 * structure name with the minimum level it must reach.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("structureBuilt")
class StructureBuiltClauseDTO(
    val structure: String,
    val atLeastLevel: Int,
) : NcsDecisionClauseDTO {
    /**
     * Fixed in the class body, so it always equals the serial name above.
     */
    override val schema: String = "structureBuilt"
}
