/*
 * Stores a modifier, text, a state holder, a nullable index, a flag, an item view composable and
 * two integer flags, and feeds them to trophyItemTooltipErrorContainerRecompose together with the
 * composer and force value.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class TrophiesCabinetExternalSyntheticLambda7(
    private val modifier: Modifier,
    private val text: String,
    private val state: MutableState<*>,
    private val index: Int?,
    private val flag: Boolean,
    private val itemView: (Modifier, Composer, Int) -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        trophyItemTooltipErrorContainerRecompose(
            modifier,
            text,
            state,
            index,
            flag,
            itemView,
            changed,
            defaults,
            composer,
            force,
        )
    }
}
