/*
 * Captures a change-flags integer and, when invoked with a composer, forwards both to
 * trophiesPreviewRecompose.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer

class TrophiesCabinetExternalSyntheticLambda0(
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        trophiesPreviewRecompose(changed, composer, force)
    }
}
