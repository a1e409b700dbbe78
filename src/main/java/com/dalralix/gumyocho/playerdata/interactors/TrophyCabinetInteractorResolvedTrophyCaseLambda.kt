/*
 * Grants the default founder trophy by reading the cabinet record and writing back a copy. The
 * copy has a new founder trophy record, with the current time as its unlock time, appended to the
 * list, and the record is flagged as having local changes.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.models.playerdata.defaultFounderTrophy

internal class TrophyCabinetInteractorResolvedTrophyCaseLambda(
    private val interactor: TrophyCabinetInteractor
) {

    suspend operator fun invoke() {
        val trophyCabinetRecord = interactor.trophyCabinetRepository.getTrophyCabinetRecord()

        // The existing list is not filtered first, so the founder trophy record is simply
        // appended.
        interactor.trophyCabinetRepository.setTrophyCabinetRecord(
            trophyCabinetRecord.copy(
                hasLocalChanges = true,
                trophyRecords = trophyCabinetRecord.trophyRecords + GycTrophyCabinetRecord.GycTrophyRecord(
                    trophyId = defaultFounderTrophy,
                    unlockedTimestamp = appTime()
                )
            )
        )
    }
}
