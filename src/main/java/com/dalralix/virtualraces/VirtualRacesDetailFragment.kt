/*
 * Hosts a Compose screen inside a fragment. It returns a ComposeView that renders
 * VirtualRacesDetailScreen under the app theme and a Scaffold, passing the race id read from the
 * fragment arguments. Navigation requests from the screen go through the fragment's NavController.
 * A back request either pops the stack or, when this is the only non-graph entry, navigates to the
 * home screen.
 */
package com.dalralix.virtualraces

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
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.Theme

class VirtualRacesDetailFragment : BaseFragment() {

    override val screenViewName: String = "VirtualRacesDetailView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the fragment's view lifecycle, so it is disposed when
            // that view is destroyed rather than when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        val itemId = arguments?.getString("virtual_races_detail_item_id")
                        // When the id argument is missing, the Scaffold body stays empty and no
                        // error is raised.
                        if (itemId != null) {
                            // Keyed on this ComposeView, so the lambda is built once per view and
                            // reused across recompositions. The popBackStack flag becomes
                            // inclusive, and launchSingleTop is always true.
                            val onNavigate = remember(this@apply) {
                                { destination: ZrxMainDestination,
                                  route: String?,
                                  popBackStack: Boolean ->
                                    findNavController().navigateToScreen(destination, route, inclusive = popBackStack, launchSingleTop = true)
                                }
                            }
                            val onBack = remember<() -> Unit>(this@apply) {
                                {
                                    val navController = findNavController()
                                    val stack = navController.currentBackStack.value
                                    // NavGraph entries are left out so only screen destinations
                                    // count. For example, a stack of [graph, detail] gives 1,
                                    // which sends the user home.
                                    val backStackSize = stack.count { it.destination !is NavGraph }
                                    // With nothing left behind this screen, go to home instead of popping
                                    if (backStackSize == 1) {
                                        navController.navigateToScreen(ZrxMainDestination.HomeScreen, "main_graph")
                                    } else {
                                        navController.popBackStack()
                                    }
                                }
                            }

                            // The padding passed in is the Scaffold's inner padding, applied so
                            // the content sits inside the Scaffold's content area.
                            VirtualRacesDetailScreen(
                                modifier = Modifier.padding(padding),
                                virtualRaceId = itemId,
                                onNavigate = onNavigate,
                                onNavigateBack = onBack,
                            )
                        }
                    }
                }
            }
        }
    }
}
