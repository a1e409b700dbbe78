/*
 * A serializable pause event within a run, bounded by start and end game times, whose length is
 * derived from those times as a Duration and in whole seconds.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.units.GameTime
import kotlin.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class GycPauseEventRecord(
    @ProtoNumber(1) override val start: GameTime,
    @ProtoNumber(2) override val end: GameTime
) : GycRunEventRecord {
    override val type: EventType = EventType.Pause

    val pauseDuration: Duration
        get() = end.time - start.time

    /**
     * inWholeSeconds truncates toward zero, so a 1.9 second pause reports 1.
     */
    val pauseSeconds: Long
        get() = pauseDuration.inWholeSeconds
}
