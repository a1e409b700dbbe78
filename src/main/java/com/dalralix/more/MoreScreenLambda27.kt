/*
 * Stores a selected flag, a Boolean handler and an Int. It forwards them to moreScreenLambda27
 * along with each Composer and Int it receives.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer

internal class MoreScreenLambda27(
    private val selected: Boolean,
    private val function: Function1<Boolean, Unit>,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {
        override operator fun invoke(p1: Composer?, p2: Int) = moreScreenLambda27(selected, function, changed,
        p1, p2)
    }
