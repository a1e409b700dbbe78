package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.NcsChase

/**
 * Marks the specified randomizer config as loaded.
 */
class LoadedRandomChaseConfiguration(val document: NcsChase?) : EventQueueActions
