/*
 * Engine action whose only data is a run record.
 */
package com.dalralix.gumyocho.runengine

import com.dalralix.gumyocho.models.playerdata.GycRunRecord

internal data class SavedNewRun(val newRunRecord: GycRunRecord) : GumyochoEngineActions
