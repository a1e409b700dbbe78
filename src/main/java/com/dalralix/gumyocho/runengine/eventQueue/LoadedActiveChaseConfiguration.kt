package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.NcsChase

/**
 * Marks the active chase configuration as loaded.
 */
class LoadedActiveChaseConfiguration(val document: NcsChase?) : EventQueueActions
