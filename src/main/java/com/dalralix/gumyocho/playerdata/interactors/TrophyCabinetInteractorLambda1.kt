/*
 * Exposes TrophyCabinetInteractor.mergeTrophyCabinetRecords as a two-argument function value, so
 * two cabinet records can be merged through a function reference.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord

class TrophyCabinetInteractorLambda1 : (GycTrophyCabinetRecord, GycTrophyCabinetRecord) -> Any? {

    override fun invoke(record: GycTrophyCabinetRecord, otherRecord: GycTrophyCabinetRecord): Any? {
        return TrophyCabinetInteractor.mergeTrophyCabinetRecords(record, otherRecord)
    }
}
