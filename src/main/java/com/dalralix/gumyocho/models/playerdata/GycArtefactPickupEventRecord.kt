/*
 * Serialized as one run event, with ProtoNumber fixing each field's protobuf tag.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.GameTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * An artefact picked up during a run.
 */
@Serializable
class GycArtefactPickupEventRecord(
    @ProtoNumber(1)
    val identifier: Identifier.NcsDocument,
    @ProtoNumber(2)
    override val start: GameTime,
    @ProtoNumber(3)
    override val end: GameTime,
) : GycRunEventRecord {
    /**
     * Set in the body, not the constructor, so every instance reports Artefact.
     */
    override val type: EventType = EventType.Artefact
}
