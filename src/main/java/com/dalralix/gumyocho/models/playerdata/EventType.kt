/*
 * Kinds of run event; GycClipEventRecord reports itself as Clip.
 */
package com.dalralix.gumyocho.models.playerdata

enum class EventType {
    Artefact,
    Supply,
    Chase,
    Clip,
    Mission,
    Music,
    Pause
}
