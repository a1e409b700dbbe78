/*
 * Captures a key string as a record transform that passes each GycZombieLinkAccountRecord to
 * ZombieLinkInteractor.updateRecordKey and returns what that call produces.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord

class ZombieLinkKeyRecordUpdate(
    val key: String,
) : (GycZombieLinkAccountRecord) -> GycZombieLinkAccountRecord {
    override fun invoke(record: GycZombieLinkAccountRecord): GycZombieLinkAccountRecord {
        return ZombieLinkInteractor.updateRecordKey(key,record)
    }
}
