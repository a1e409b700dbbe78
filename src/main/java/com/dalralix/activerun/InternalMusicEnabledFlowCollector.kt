/*
 * Reduces each music settings value to one boolean and emits it downstream.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import kotlinx.coroutines.flow.FlowCollector

class InternalMusicEnabledFlowCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<GycMusicSettings> {
    override suspend fun emit(value: GycMusicSettings) {
        // True only when music is enabled and the mode is Internal; for example, enabled with
        // another mode, or disabled in Internal mode, gives false.
        downstream.emit(value.isEnabled && value.musicMode == GycMusicMode.Internal)
    }
}
