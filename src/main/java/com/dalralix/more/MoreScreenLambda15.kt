/*
 * Captures a Modifier, an enabled flag, a label, a Boolean click handler and two Int values. It
 * replays them into moreScreenLambda15 together with each Composer and Int it receives.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class MoreScreenLambda15(
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val label: String,
    private val onClick: Function1<Boolean, Unit>,
    private val changed: Int,
    private val mParamDefaults: Int
) : Function2<Composer?, Int, Unit> {
        override operator fun invoke(p1: Composer?, p2: Int) = moreScreenLambda15(modifier, enabled, label,
        onClick, changed, mParamDefaults, p1, p2)
    }
