/*
 * Interaction source that discards everything sent to it, so observers of its flow never receive
 * presses or other interactions.
 */
package com.dalralix.uitheme.utils

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class NoRippleInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {}

    /**
     * Reports success even though the interaction is dropped.
     */
    override fun tryEmit(interaction: Interaction) = true
}
