/*
 * A decision clause that carries an operator as free text and an integer amount, tagged
 * "unlockedTrophyCount". Its schema is fixed in the body, not passed in.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("unlockedTrophyCount")
class UnlockedTrophyCountClauseDTO(
    val operator: String,
    val amount: Int,
) : NcsDecisionClauseDTO {
    override val schema: String = "unlockedTrophyCount"
}
