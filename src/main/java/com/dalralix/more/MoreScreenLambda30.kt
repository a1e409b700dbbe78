/*
 * Captures a list of string pairs, an index and a NavController. Calling it invokes
 * moreScreenLambda30 with those values in that order.
 */
package com.dalralix.more

import androidx.navigation.NavController

internal class MoreScreenLambda30(
    private val items: List<Pair<String, String>>,
    private val index: Int,
    private val navController: NavController
) : Function0<Unit> {
        override operator fun invoke() = moreScreenLambda30(items, index, navController)
    }
