/*
 * Shows the nodes list Compose screen inside a fragment, with the fragment's navigation controller
 * driving its navigation. The ComposeView reads the node_item_id argument, URL-decodes it as UTF-8
 * and passes it to NodesListScreen, along with the tab id and two callbacks. One callback forwards
 * navigation requests to navigateToScreen. The other either pops the back stack or sends the user
 * home.
 */
package com.dalralix.nodeslists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import java.net.URLDecoder

class NodesListFragment : BaseFragment() {

    override val screenViewName = "SeasonTabsListView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view lifecycle is destroyed, not
            // when the view detaches from the window, so it survives detach and reattach while the
            // fragment view exists.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    // Without a node_item_id argument the Scaffold renders no screen at all, while
                    // a missing tab id becomes 0.
                    Scaffold { padding ->
                        arguments?.getString("node_item_id")
                            ?.let { id ->
                                NodesListScreen(
                                    modifier = Modifier.padding(padding),
                                    nodeId = URLDecoder.decode(id, "utf-8"),
                                    nodeTabId = arguments?.getInt("node_tab_item_id") ?: 0,
                                    onNavigate = remember(this) {
                                        { destination, routeToPopUpTo, inclusive ->
                                            findNavController().navigateToScreen(
                                                destination,
                                                routeToPopUpTo,
                                                inclusive = inclusive
                                            )
                                        }
                                    },
                                    onNavigateBack = remember(this) {
                                        {
                                            val navController = findNavController()
                                            // With only one non-graph entry left, navigate home instead of popping the stack
                                            val filteredBackStackCount =
                                                navController.currentBackStack.value.count { it.destination !is NavGraph }

                                            // Graph entries are not counted, so a stack holding
                                            // the root graph, the nodes_list_graph and this screen
                                            // counts 1 and goes home.
                                            if (filteredBackStackCount == 1) {
                                                navController.navigateToScreen(
                                                    ZrxMainDestination.HomeScreen,
                                                    "nodes_list_graph"
                                                )
                                            } else {
                                                // Otherwise a real destination sits below this
                                                // screen, and popping returns to it.
                                                navController.popBackStack()
                                            }
                                        }
                                    }
                                )
                            }
                    }
                }
            }
        }
    }
}
