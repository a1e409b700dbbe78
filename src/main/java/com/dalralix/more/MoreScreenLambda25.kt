/*
 * Fixes a list of string pairs, an index into it and a NavController. Invoking it runs
 * moreScreenLambda25 with those three values.
 */
package com.dalralix.more

import androidx.navigation.NavController

internal class MoreScreenLambda25(
    private val items: List<Pair<String, String>>,
    private val index: Int,
    private val navController: NavController
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda25(items, index, navController)
    }
