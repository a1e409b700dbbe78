/*
 * Lists workout event kinds, whose declaration order fixes each ordinal and their natural
 * comparison order.
 */
package com.dalralix.workout

enum class EventTypePrioritized {
    MISSION_STARTED,
    PREVIOUSLY_ON,
    STORY_CLIP,
    PAUSE,
    SUPPLY,
    ARTEFACT,
    CHASE,
    NEXT_ON,
    MISSION_COMPLETED
}
