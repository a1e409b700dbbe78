package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema

/**
 * Built once on first use and reused by defaultBaseBuildings.
 */
val defaultQuadBuilding by lazy {
    GycBaseRecord.GycBuildingRecord(
        buildingDefinitionId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "QUAD"),
        moduleProgress = 3,
        constructionPhase = 4,
        level = 1,
    )
}

/**
 * The QUAD entry is the shared defaultQuadBuilding instance, not a second record.
 */
val defaultBaseBuildings by lazy {
    setOf(
        defaultQuadBuilding,
        GycBaseRecord.GycBuildingRecord(
            buildingDefinitionId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "TOWR"),
            moduleProgress = 1,
            constructionPhase = 0,
            level = 1,
        ),
        GycBaseRecord.GycBuildingRecord(
            buildingDefinitionId = Identifier.NcsDocument.fromZP(NcsSchema.Structure, "ARMO"),
            moduleProgress = 1,
            constructionPhase = 1,
            level = 1,
        ),
    )
}
