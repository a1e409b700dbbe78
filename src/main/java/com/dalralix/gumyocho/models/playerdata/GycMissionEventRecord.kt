/*
 * Serialized as one run event, with ProtoNumber fixing each field's protobuf tag; locale defaults
 * to null, so input without field 4 still decodes.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.units.GameTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A mission (episode) played during a run, with the materials it awarded.
 */
@Serializable
class GycMissionEventRecord(
    @ProtoNumber(1)
    val identifier: Identifier.NcsDocument,
    @ProtoNumber(2)
    val materialsAwarded: Int,
    @ProtoNumber(3)
    val completed: Boolean,
    @ProtoNumber(4)
    val locale: NcsLanguage? = null,
    @ProtoNumber(5)
    override val start: GameTime,
    @ProtoNumber(6)
    override val end: GameTime,
) : GycRunEventRecord {
    /**
     * Set in the body, not the constructor, so every instance reports Mission.
     */
    override val type: EventType = EventType.Mission
}
