/*
 * Binds a MassUnit into a record transform that fits wherever a GycZombieLinkAccountRecord mapper
 * is expected, and each call delegates to ZombieLinkInteractor.updateRecordUnit.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord
import com.dalralix.gumyocho.models.units.MassUnit

class ZombieLinkUnitRecordUpdate(
    val unit: MassUnit,
) : (GycZombieLinkAccountRecord) -> GycZombieLinkAccountRecord {
    override fun invoke(record: GycZombieLinkAccountRecord): GycZombieLinkAccountRecord {
        return ZombieLinkInteractor.updateRecordUnit(unit, record)
    }
}
