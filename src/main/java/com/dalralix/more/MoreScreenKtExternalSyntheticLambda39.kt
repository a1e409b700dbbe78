/*
 * Bundles a modifier, a MoreViewModel, a three-argument content function, two no-argument
 * callbacks, a NavController and two flag integers, then forwards them unchanged and in that
 * order, plus the composer and its flags, to moreScreenLambda$39.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

class MoreScreenKtExternalSyntheticLambda39(
    val modifier: Modifier,
    val viewModel: MoreViewModel,
    val content: Function3<*, *, *, *>,
    val onFirstAction: Function0<*>,
    val navController: NavController,
    val onSecondAction: Function0<*>,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return `moreScreenLambda$39`(modifier, viewModel, content, onFirstAction, navController, onSecondAction, changed, defaults, composer, changedFlags)
    }
}
