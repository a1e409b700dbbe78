/*
 * A decision clause that holds a list of trophy strings and is decoded polymorphically under
 * "unlockedTrophies", with its schema fixed to the same text.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("unlockedTrophies")
class UnlockedTrophiesClauseDTO(
    val trophies: List<String>,
) : NcsDecisionClauseDTO {
    override val schema: String = "unlockedTrophies"
}
