/*
 * Captures a MutableState so a no-argument callback can pass it to toggleExpanded each time it
 * fires.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.MutableState

class EpisodeSettingOptionsLambda12(
    val state: MutableState<*>,
) : Function0<Unit> {
    override operator fun invoke() {
        toggleExpanded(state)
    }
}
