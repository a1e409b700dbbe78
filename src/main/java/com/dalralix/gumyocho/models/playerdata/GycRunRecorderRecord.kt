/*
 * Converts a run record with nullable measurements into a protobuf-serializable form with no
 * nulls, and back again. The constructor replaces absent distance, steps, energy, locations and
 * events with zero or empty values. toRunRecord turns those zero or empty values back into null,
 * so absent and zero cannot be told apart after a round trip.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.serializers.DistanceInMillimetersSerializer
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.toEnergy
import kotlin.time.Duration
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix each field's wire position, so renumbering them breaks decoding of
 * records already stored. The list defaults let encoded records that lack fields 12 or 13 still
 * decode.
 */
@Serializable
public data class GycRunRecorderRecord(
    @ProtoNumber(1) val localId: String,
    @ProtoNumber(2) val firstMissionIdentifier: Identifier.NcsDocument,
    @ProtoNumber(3) val successfulChases: Int,
    @ProtoNumber(4) val materials: Int,
    @ProtoNumber(5) val supplies: Int,
    @Serializable(InstantIso8601Serializer::class)
    @ProtoNumber(6) val runStarted: Instant,
    @Serializable(InstantIso8601Serializer::class)
    @ProtoNumber(7) val runEnded: Instant,
    @ProtoNumber(8) val unpausedDuration: Duration,
    @Serializable(DistanceInMillimetersSerializer::class)
    @ProtoNumber(9) val distance: Distance,
    @ProtoNumber(10) val steps: Int,
    @ProtoNumber(11) val activeEnergyKj: Double,
    @ProtoNumber(12) val locations: List<GycRunRouteLocation> = listOf(),
    @ProtoNumber(13) val events: List<GycRunEventRecord> = listOf()
) {
    /**
     * Energy is flattened to a kilojoule Double. For example, a null activeEnergy becomes 0.0 and
     * null steps become 0.
     */
    public constructor(runRecord: GycRunRecord) : this(
        localId = runRecord.localId,
        firstMissionIdentifier = runRecord.firstMissionIdentifier,
        successfulChases = runRecord.successfulChases,
        materials = runRecord.materials,
        supplies = runRecord.supplies,
        runStarted = runRecord.runStarted,
        runEnded = runRecord.runEnded,
        unpausedDuration = runRecord.unpausedDuration,
        distance = runRecord.distance ?: Distance.ZERO,
        steps = runRecord.steps ?: 0,
        activeEnergyKj = runRecord.activeEnergy?.toDouble(EnergyUnit.KILOJOULE) ?: 0.0,
        locations = runRecord.locations ?: listOf(),
        events = runRecord.events ?: listOf()
    )

    /**
     * Arguments are passed by position, so their order must match GycRunRecord's constructor. The
     * second, third and fourth slots are filled with null, null and true rather than with values
     * from this record.
     */
    public fun toRunRecord(): GycRunRecord {
        // A distance that is exactly Distance.ZERO, whether measured or defaulted, comes back as
        // null.
        val dist: Distance? = if (distance == Distance.ZERO) null else distance
        val staps: Int? = if (steps == 0) null else steps
        // Zero and empty values are stored as absent in the run record.
        return GycRunRecord(
            localId,
            null,
            null,
            true,
            firstMissionIdentifier,
            successfulChases,
            materials,
            supplies,
            runStarted,
            runEnded,
            unpausedDuration,
            dist,
            staps,
            if (activeEnergyKj == 0.0) null else activeEnergyKj.toEnergy(EnergyUnit.KILOJOULE),
            null,
            null,
            locations.ifEmpty { null },
            events.ifEmpty { null }
        )
    }
}
