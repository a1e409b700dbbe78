/*
 * Hosts the trophies cabinet Compose screen inside a fragment by returning a ComposeView that
 * draws TrophiesCabinetScreen under the app theme and a Scaffold, and passes the Scaffold's
 * content padding on to it. Navigation requests from the screen go through the fragment's
 * NavController as single-top navigations. The trailing exit callback reads the current back stack
 * to choose between opening the home destination and popping back.
 */
package com.dalralix.trophies.cabinet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class TrophiesCabinetFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle
            // rather than to the view detaching from its window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ZrxTheme.Theme {
                    Scaffold {
                        TrophiesCabinetScreen(
                            Modifier.padding(it),
                            onNavigate = { screen, route, restore ->
                                findNavController()
                                    .navigateToScreen(
                                        screen,
                                        route,
                                        launchSingleTop = true
                                    )
                            }) {
                            findNavController().run {
                                val currentBackStack = currentBackStack.value

                                // The cabinet is the only real screen left: go home instead of leaving an empty stack
                                if (currentBackStack
                                        .filterNot { entry -> entry.destination is NavGraph }
                                        .count() == 1
                                ) {
                                    // For example, a stack of the root graph plus the cabinet
                                    // leaves one entry after filtering, so home is opened with the
                                    // trophies graph route; with two screens the count is 2 and
                                    // the stack is popped.
                                    navigateToScreen(ZrxMainDestination.HomeScreen, "trophies_graph")
                                } else {
                                    popBackStack()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
