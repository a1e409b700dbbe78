/*
 * Supplies a one-shot cold flow that emits a single NEXT_ON clip event triple.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.flow

internal fun clipEventNextOnFlow() = flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>> {
    // Title and episode stay null, because ClipEventWorkoutCollector labels NEXT_ON from a string
    // resource.
    emit(Triple(EventTypePrioritized.NEXT_ON, null, null))
}
