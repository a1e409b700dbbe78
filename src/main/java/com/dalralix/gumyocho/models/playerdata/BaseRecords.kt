/*
 * Defines lazily built starting building records. The default base building set reuses the QUAD
 * record instance, so both values share that one object.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema

val defaultQuadBuilding by lazy {
    GycBaseRecord.GycBuildingRecord(
        structureId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "QUAD"),
        positionX = 3,
        positionY = 4,
        level = 1,
    )
}

/**
 * Holds QUAD at (3,4), TOWR at (1,0) and ARMO at (1,1), each at level 1.
 */
val defaultBaseBuildings by lazy {
    setOf(
        defaultQuadBuilding,
        GycBaseRecord.GycBuildingRecord(
            structureId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "TOWR"),
            positionX = 1,
            positionY = 0,
            level = 1,
        ),
        GycBaseRecord.GycBuildingRecord(
            structureId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "ARMO"),
            positionX = 1,
            positionY = 1,
            level = 1,
        ),
    )
}
