/*
 * Captures an icon list and forwards it, along with the modifier, composer and change flags, to
 * trophyItemIconContent.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class TrophiesCabinetExternalSyntheticLambda13(
    private val icons: List<*>,
) : (Modifier, Composer, Int) -> Unit {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int) {
        trophyItemIconContent(icons, modifier, composer, changed)
    }
}
