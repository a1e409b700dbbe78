/*
 * Packages a Modifier, a channel type, its handler and two Int values. This lets
 * moreScreenLambda12 be called again later with only a fresh Composer and Int.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.models.NcsChannelType

internal class MoreScreenLambda12(
    private val modifier: Modifier,
    private val type: NcsChannelType,
    private val function: Function1<NcsChannelType, Unit>,
    private val changed: Int,
    private val mParamDefaults: Int
) : Function2<Composer?, Int, Unit> {
        /**
         * All five stored values are passed back exactly as captured, ahead of the new Composer
         * and Int.
         */
        override operator fun invoke(p1: Composer?, p2: Int) = moreScreenLambda12(modifier, type, function,
        changed, mParamDefaults, p1, p2)
    }
