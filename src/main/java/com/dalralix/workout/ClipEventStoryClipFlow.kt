/*
 * Supplies a one-shot cold flow that emits a single STORY_CLIP clip event triple.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import kotlinx.coroutines.flow.flow

internal fun clipEventStoryClipFlow() = flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>> {
    // With a null title, ClipEventWorkoutCollector turns this event's title into an empty string.
    emit(Triple(EventTypePrioritized.STORY_CLIP, null, null))
}
