/*
 * A decision clause holding one sceneId, tagged "sceneCompleted" so polymorphic decoding selects
 * this class.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("sceneCompleted")
@Serializable
class SceneCompletedClauseDTO(val sceneId: String) : NcsDecisionClauseDTO {
  override val schema: String = "sceneCompleted"
}
