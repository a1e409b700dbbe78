/*
 * Keeps a modifier, text and two integer flags, and passes them, followed by the composer and
 * force value, to trophyItemCardRecompose.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class TrophiesCabinetExternalSyntheticLambda4(
    private val modifier: Modifier,
    private val text: String,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        trophyItemCardRecompose(
            modifier,
            text,
            changed,
            defaults,
            composer,
            force,
        )
    }
}
