/*
 * Builds LazyListScope content through moreScreenLambda28. That function receives the pair list, a
 * nullable MoreAdTarget state, a State, the model and a NavController, followed by the list scope
 * passed at call time.
 */
package com.dalralix.more

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

internal class MoreScreenLambda28(
    private val items: List<Pair<String, String>>,
    private val state: MutableState<MoreAdTarget?>,
    private val listState: State<*>,
    private val model: MoreViewModel,
    private val navController: NavController
) : Function1<LazyListScope, Unit> {
        override operator fun invoke(p1: LazyListScope) = moreScreenLambda28(items, state, listState, model,
        navController, p1)
    }
