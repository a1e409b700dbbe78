/*
 * Builds a lazily created starting trophy cabinet and the identifier of the founder trophy.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.content.Identifier

/**
 * Created on first access, so the single trophy's earned date is whatever appTime() returns at
 * that moment and does not change afterward.
 */
val defaultTrophyCabinetRecord: GycTrophyCabinetRecord by lazy {
    GycTrophyCabinetRecord(
        hasFoundersTrophy = false,
        selectedTrophy = "",
        trophyRecords = listOf(
            GycTrophyCabinetRecord.GycTrophyRecord(
                trophy = Identifier.NcsDocument("doc:trophies/MM-SQUIRREL-STATUE"),
                dateEarned = appTime()
            )
        ),
        currencyRecords = mapOf(
            "doc:currencies/mm-xmen-supplies" to 10,
            "doc:currencies/mm-asgard-supplies" to 10
        )
    )
}

val defaultFounderTrophy = Identifier.NcsDocument("doc:trophies/MM-FOUNDER-TROPHY")
