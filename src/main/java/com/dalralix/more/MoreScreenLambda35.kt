/*
 * Binds one ZombieLinkChannel to moreScreenLambda35 so it runs as a no-argument callback.
 */
package com.dalralix.more

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel

internal class MoreScreenLambda35(
    private val channel: ZombieLinkChannel
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda35(channel)
    }
