/*
 * Converts base records to serializable transport objects and back, building by building. A record
 * becomes a transport by copying its fields and turning each building's structure id and add-on
 * set into plain strings and lists. The reverse path parses each building's identifier, drops any
 * building whose identifier throws IllegalArgumentException, and turns empty collections into
 * null.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.base

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord

/**
 * EncodeDefault writes damage, supplies and materials even when they hold their zero defaults;
 * buildings has no default, so decoding needs it present.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BaseTransport(
    var width: Int = 0,
    var height: Int = 0,
    @EncodeDefault
    var damage: Double = 0.0,
    @EncodeDefault
    var supplies: Int = 0,
    @EncodeDefault
    var materials: Int = 0,
    var version: String = "",
    var is_default: Boolean = false,
    var buildings: List<BuildingTransport>?
)

fun GycBaseRecord.toTransport(): BaseTransport {
    return BaseTransport(
        width,
        height,
        damage,
        supplies,
        materials,
        version,
        isDefault,
        buildings.map { it.toTransport() }
    )
}

fun BaseTransport.toRecord(): GycBaseRecord {
    // A null buildings list stays null, and a list whose buildings all fail parsing becomes null;
    // for example, two buildings with one bad id keep one.
    return GycBaseRecord(
        false,
        version,
        damage,
        height,
        width,
        materials,
        supplies,
        buildings?.mapNotNull { it.toRecord() }?.takeIf { it.isNotEmpty() }
    )
}

/**
 * A null add-on set becomes an empty list, never null.
 */
fun GycBaseRecord.GycBuildingRecord.toTransport(): BuildingTransport {
    return BuildingTransport(
        identifier = structureId.zpName,
        location_x = positionX,
        location_y = positionY,
        level = level,
        add_ons = addons?.map { AddOnTransport(identifier = it) } ?: emptyList()
    )
}

// Returns null when the identifier cannot be parsed, so such buildings are dropped.
fun BuildingTransport.toRecord(): GycBaseRecord.GycBuildingRecord? {
    return try {
        // Blank add-on ids are removed and duplicates collapse, so ["a", "", "a"] gives {"a"}; an
        // empty result becomes null.
        GycBaseRecord.GycBuildingRecord(
            structureId = Identifier.NcsDocument.fromZP(
                NcsSchema.Structure,
                identifier
            ),
            positionX = location_x,
            positionY = location_y,
            level = level,
            addons = add_ons
                .filter { it.identifier.isNotBlank() }
                .map { it.identifier }
                .toSet()
                .takeIf { it.isNotEmpty() }
        )
    } catch (_: IllegalArgumentException) {
        // Only IllegalArgumentException is caught; any other exception from parsing propagates.
        null
    }
}
