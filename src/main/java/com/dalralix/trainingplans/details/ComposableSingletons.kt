/*
 * Holds a shared composable lambda that takes a modifier and content scale, ignores both and draws
 * nothing, for use wherever an empty banner slot is needed.
 */
package com.dalralix.trainingplans.details

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

internal object ComposableSingletons {
    internal object TrainingPlanDetailsStateKt {
        // Composable content that renders nothing.
        internal val emptyBanner:
            @Composable (Modifier, ContentScale) -> Unit =
                { _: Modifier,
                    _: ContentScale ->
                }
    }
}
