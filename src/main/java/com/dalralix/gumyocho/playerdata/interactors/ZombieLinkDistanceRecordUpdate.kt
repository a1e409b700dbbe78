/*
 * Wraps a DistanceUnit as a reusable record transform that hands each GycZombieLinkAccountRecord
 * to ZombieLinkInteractor.updateRecordDistance with the captured unit and returns its result.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord
import com.dalralix.gumyocho.models.units.DistanceUnit

class ZombieLinkDistanceRecordUpdate(
    val unit: DistanceUnit,
) : (GycZombieLinkAccountRecord) -> GycZombieLinkAccountRecord {
    override fun invoke(record: GycZombieLinkAccountRecord): GycZombieLinkAccountRecord {
        return ZombieLinkInteractor.updateRecordDistance(unit, record)
    }
}
