/*
 * Captures a modifier, a ZombieLinkChannel, a one-argument function and two flag integers, and on
 * each invoke passes them with the composer and its flags to moreScreenLambda$37.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel

class MoreScreenKtExternalSyntheticLambda37(
    val modifier: Modifier,
    val channel: ZombieLinkChannel,
    val function: Function1<*, *>,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        return `moreScreenLambda$37`(modifier, channel, function, changed, defaults, composer, changedFlags)
    }
}
