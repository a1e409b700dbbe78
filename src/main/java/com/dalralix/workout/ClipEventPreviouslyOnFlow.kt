/*
 * Supplies a one-shot cold flow that emits a single PREVIOUSLY_ON clip event triple.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.flow

internal fun clipEventPreviouslyOnFlow() = flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>> {
    // Title and episode stay null, because ClipEventWorkoutCollector labels PREVIOUSLY_ON from a
    // string resource.
    emit(Triple(EventTypePrioritized.PREVIOUSLY_ON, null, null))
}
