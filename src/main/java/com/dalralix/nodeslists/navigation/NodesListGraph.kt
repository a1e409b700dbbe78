/*
 * Registers a nested navigation graph routed as nodes_list_graph. Its start destination is the
 * same route that hosts NodesListFragment, so entering the graph opens that fragment directly with
 * its two arguments.
 */
package com.dalralix.nodeslists.navigation

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.navigation
import androidx.navigation.fragment.fragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.nodeslists.NodesListFragment
import com.selbevo.uitheme.R

fun NavGraphBuilder.addNodesListGraph(
    context: Context
) {
    navigation(
        startDestination = ZrxMainDestination.NodesListsScreen.routeWithArgs,
        route = "nodes_list_graph"
    ) {
            fragment<NodesListFragment>(ZrxMainDestination.NodesListsScreen.routeWithArgs) {
                // The label is resolved from resources once, when the graph is built, using the
                // context passed in.
                label = context.getString(R.string.title_nodes_tabs_list)
                argument("node_item_id") {
                    type = NavType.StringType
                }
                // The tab argument falls back to 0 when a route omits it, while the node id
                // argument declares no default.
                argument("node_tab_item_id"){
                    type = NavType.IntType
                    defaultValue = 0
                }
            }
    }
}
