/*
 * Holds a channel, its change handler and a string state. Each call forwards them to
 * moreScreenLambda36 along with the incoming Boolean and String.
 */
package com.dalralix.more

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel

internal class MoreScreenLambda36(
    private val channel: ZombieLinkChannel,
    private val onChange: Function1<ZombieLinkChannel, Unit>,
    private val state: MutableState<String>
) : Function2<Boolean, String, Unit> {
        /**
         * The captured values precede the call-time Boolean and String in the argument order.
         */
        override operator fun invoke(p1: Boolean, p2: String) = moreScreenLambda36(channel, onChange, state,
        p1, p2)
    }
