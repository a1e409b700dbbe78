package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.NcsItemFrequencyTable

/**
 * Mark the specified ItemFrequencyTable as loaded
 */
class LoadedItemFrequencyTable(val document: NcsItemFrequencyTable?) : EventQueueActions
