/*
 * Serializable countdown setting with an on/off flag and a duration, by default enabled and three
 * seconds; the duration goes through DurationInSecondsSerializer.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.serializers.DurationInSecondsSerializer
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.Serializable

@Serializable
data class GycCountdownSettings(
    val isEnabled: Boolean = true,
    @Serializable(with = DurationInSecondsSerializer::class) val duration: Duration = 3.seconds,
) : GycSettingRecords {

    /**
     * Builds the Duration from an Int second count, so (false, 5) gives a disabled 5-second
     * countdown.
     */
    constructor(isEnabled: Boolean, durationSeconds: Int) : this(isEnabled, durationSeconds.seconds)
}
