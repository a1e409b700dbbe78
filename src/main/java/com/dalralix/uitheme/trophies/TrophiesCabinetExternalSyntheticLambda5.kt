/*
 * Captures a state holder, a flag and text, then forwards them with the composer and change flags
 * to trophyItemTooltipContent when invoked.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class TrophiesCabinetExternalSyntheticLambda5(
    private val state: MutableState<*>,
    private val flag: Boolean,
    private val text: String,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        trophyItemTooltipContent(
            state,
            flag,
            text,
            composer,
            changed,
        )
    }
}
