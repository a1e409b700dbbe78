package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.serializers.DistanceInMillimetersSerializer
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.GameTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Proto numbers fix the stored encoding, so renumbering breaks existing records. Absent fields
 * decode as false, null or empty; start, end and chase have no defaults.
 */
@Serializable
class GycChaseEventRecord(
    /**
     * True if the player escaped the chase.
     */
    @ProtoNumber(1)
    val escaped: Boolean = false,
    /**
     * The distance the player travelled during the chase, or null if not set.
     */
    @Serializable(with = DistanceInMillimetersSerializer::class)
    @ProtoNumber(2)
    val distanceTravelled: Distance? = null,
    /**
     * Travel supplies lost during the chase.
     */
    @ProtoNumber(3)
    val lostSupplies: List<GycLostSuppliesRecord> = emptyList(),
    @ProtoNumber(4)
    override val start: GameTime,
    @ProtoNumber(5)
    override val end: GameTime,
    @ProtoNumber(6)
    val chase: Identifier.NcsDocument,
) : GycRunEventRecord {
    /**
     * Fixed for every instance; no constructor argument can change it.
     */
    override val type: EventType = EventType.Chase
}
