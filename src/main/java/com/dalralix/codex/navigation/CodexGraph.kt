/*
 * Adds a nested navigation graph, routed as codex_graph, that opens on the codex screen and also
 * holds the codex list screen, both as fragments taking one string argument each.
 */
package com.dalralix.codex.navigation

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.dalralix.codex.codexList.CodexListFragment
import com.dalralix.codex.main.CodexFragment
import com.dalralix.models.ZrxMainDestination
import com.selbevo.uitheme.R

fun NavGraphBuilder.addCodexGraph(context: Context) {
    // The start destination matches the first fragment's route, so navigating to codex_graph lands
    // on the codex screen.
    navigation(
        startDestination = ZrxMainDestination.CodexScreen.routeWithArgs,
        route = "codex_graph"
    ) {
        fragment<CodexFragment>(
            route =ZrxMainDestination.CodexScreen.routeWithArgs,){
            // The label is resolved once, from the context passed in when the graph is built.
            label = context.getString(R.string.title_codex)
            argument("brand") {
                type = NavType.StringType
            }
        }
        fragment<CodexListFragment>(
            route =ZrxMainDestination.CodexListScreen.routeWithArgs,){
            label = context.getString(R.string.list_codex)
            argument("codex_item_type") {
                type = NavType.StringType
            }
        }
    }

}
