/*
 * Carries a morale percentage threshold as a decision clause, serialized under the name
 * "moralePercentageAtLeast".
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 网络传输层：表示士气百分比大于等于阈值的决策条件
 *
 * @property percent 判定百分比
 */
@Serializable
@SerialName("moralePercentageAtLeast")
class MoraleAtLeastClauseDTO(
    val percent: Double
) : NcsDecisionClauseDTO {
    override val schema: String = "moralePercentageAtLeast"
}
