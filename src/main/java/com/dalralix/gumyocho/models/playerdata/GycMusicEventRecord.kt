/*
 * Protobuf-serializable run event for music, carrying an optional artist and name plus start and
 * end game times under fixed field numbers; its type is always Music.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GameTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class GycMusicEventRecord(
    @ProtoNumber(1)
    val artist: String? = null,
    @ProtoNumber(2)
    val name: String? = null,
    @ProtoNumber(3)
    override val start: GameTime,
    @ProtoNumber(4)
    override val end: GameTime,
) : GycRunEventRecord {
    override val type: EventType = EventType.Music
}
