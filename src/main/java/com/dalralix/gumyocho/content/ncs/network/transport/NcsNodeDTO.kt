/*
 * Sealed serializable base that lets kotlinx.serialization decode any node subtype through its
 * registered type name.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed interface NcsNodeDTO {
    val schema: String
    val icons: List<IconDTO>?
    val isVisible: NcsDecisionClauseDTO?
    val episodeStyle: String
    val playableSequenceMode: String?
}
