/*
 * Decision clause holding a Duration, which is serialized through DurationInSecondsSerializer.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.serializers.DurationInSecondsSerializer
import kotlinx.serialization.Serializable
import kotlin.time.Duration

@Serializable
data class DecisionClauseDuration(
    @Serializable(with = DurationInSecondsSerializer::class)
    val duration: Duration
): NcsDecisionClause() {
    /**
     * The value is fixed for the subclass, so every instance reports the same schema value.
     */
    override val schema: String = "duration"
}
