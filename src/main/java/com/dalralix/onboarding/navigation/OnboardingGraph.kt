/*
 * Adds a nested onboarding graph whose start screen is the tutorial fragment, then runs the
 * caller's builder inside it.
 */
package com.dalralix.onboarding.navigation

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.dalralix.models.ZrxMainDestination
import com.dalralix.onboarding.tutorial.TutorialFragment
import com.selbevo.uitheme.R

fun NavGraphBuilder.addOnboardGraph(
    context: Context,
    fragment: NavGraphBuilder.() -> Unit,
) {
    navigation(
        route = "onboarding_graph",
        startDestination = ZrxMainDestination.TutorialScreen.baseRoute,
    ) {
        fragment<TutorialFragment>(route = ZrxMainDestination.TutorialScreen.baseRoute) {
            label = context.getString(R.string.tutorial_title)
        }
        // Destinations from the caller land in this same nested graph, after the tutorial entry.
        fragment()
    }
}
