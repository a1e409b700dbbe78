/*
 * Holds one shared composable lambda, built once when the object is first used, for filling a
 * modifier-taking content slot that should draw nothing.
 */
package com.dalralix.nodeslists

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal object ComposableSingletons {
    // Cached content lambda that takes a modifier and emits nothing.
    internal val emptyContent: Function3<Modifier, Composer, Int, Unit> =
        composableLambdaInstance(
            1229866690,
            false,
            { _: Modifier, composer: Composer, changed: Int ->
                sourceInformation(composer, "CN(it):NodesListScreen.kt#b85u0w")
                // The first argument is false only when the 0x11 bits of changed equal 16, so it
                // may skip; for example, 16 gives 16, while 17 gives 17 and runs the body.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1229866690, changed, -1, "com.dalralix.nodeslists.ComposableSingletons\$NodesListScreenKt.lambda\$1229866690.<anonymous> (NodesListScreen.kt:215)")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When shouldExecute returns false, skipToGroupEnd skips the group's stored
                    // content instead of running the body.
                    composer.skipToGroupEnd()
                }
            }
        ) as Function3<Modifier, Composer, Int, Unit>
}
