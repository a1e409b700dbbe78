/*
 * Holds a channel type, its handler and a string state. Each call passes them to
 * moreScreenLambda10 together with the caller's Boolean and String.
 */
package com.dalralix.more

import androidx.compose.runtime.MutableState
import com.dalralix.models.NcsChannelType

internal class MoreScreenLambda10(
    private val type: NcsChannelType,
    private val function: Function1<NcsChannelType, Unit>,
    private val state: MutableState<String>
) : Function2<Boolean, String, Unit> {
        /**
         * The captured fields always come first, followed by the two call-time arguments.
         */
        override operator fun invoke(p1: Boolean, p2: String) = moreScreenLambda10(type, function, state, p1, p2)
    }
