/*
 * Captures every argument of a trophies cabinet call: the theme, modifier, trophy and slot lists,
 * text and emote, five actions, a flag and two integer flags. It replays them into
 * trophiesCabinetRecompose along with the composer and force value supplied at call time.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

class TrophiesCabinetExternalSyntheticLambda3(
    private val theme: ZrxTheme,
    private val modifier: Modifier,
    private val trophies: List<*>,
    private val slots: List<*>,
    private val text: String,
    private val emote: ChatBubbleEmote,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val flag: Boolean,
    private val fourthAction: () -> Unit,
    private val fifthAction: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // All five actions have the same type, so swapping any two of them here would still
        // compile; keep them in the same order as the fields.
        trophiesCabinetRecompose(
            theme,
            modifier,
            trophies,
            slots,
            text,
            emote,
            firstAction,
            secondAction,
            thirdAction,
            flag,
            fourthAction,
            fifthAction,
            changed,
            defaults,
            composer,
            force,
        )
    }
}
