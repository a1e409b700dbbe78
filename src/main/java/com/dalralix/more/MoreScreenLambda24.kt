/*
 * Adapts moreScreenLambda24 to a ZombieLinkChannel callback, passing the bound MoreViewModel
 * before each channel it receives.
 */
package com.dalralix.more

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel

internal class MoreScreenLambda24(
    private val model: MoreViewModel
) : Function1<ZombieLinkChannel, Unit> {
        override operator fun invoke(p1: ZombieLinkChannel) = moreScreenLambda24(model, p1)
    }
