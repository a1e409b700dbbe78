/*
 * Hands each content draw scope it receives to tutorialDrawContent and returns nothing.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class TrophiesCabinetExternalSyntheticLambda16 : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        tutorialDrawContent(scope)
    }
}
