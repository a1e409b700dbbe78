/*
 * Carries five captured values into moreScreenLambda22: a State, the model, the pair list, a
 * nullable string state and a NavController. The Composer and Int supplied at each call are
 * appended after them.
 */
package com.dalralix.more

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController

internal class MoreScreenLambda22(
    private val state: State<*>,
    private val model: MoreViewModel,
    private val items: List<Pair<String, String>>,
    private val mutableState: MutableState<String?>,
    private val navController: NavController
) : Function2<Composer?, Int, Unit> {
        override operator fun invoke(p1: Composer?, p2: Int) = moreScreenLambda22(state, model, items, mutableState,
        navController, p1, p2)
    }
