/*
 * Holds the outcome of a failed zombie link sync: optional conflicts for base and trophy cabinet
 * records, plus any error results.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult

/**
 * Every field defaults to absent or empty.
 */
public class Failure(
    public val baseConflict: SyncResult.Conflict<GycBaseRecord>? = null,
    public val trophyCabinetConflict: SyncResult.Conflict<GycTrophyCabinetRecord>? = null,
    public val errors: List<SyncResult.Error> = emptyList()
) : ZombieLinkSyncState
