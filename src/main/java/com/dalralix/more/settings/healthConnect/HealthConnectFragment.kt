/*
 * Hosts the Compose Health Connect screen inside a Fragment. It gives the screen a view model
 * scoped to this fragment, applies the theme, and wraps the screen in a Scaffold. It also supplies
 * a back callback that either pops the navigation back stack or jumps home.
 */
package com.dalralix.more.settings.healthConnect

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class HealthConnectFragment : Fragment() {

    /**
     * Because viewModels() ties the instance to this fragment, the same view model survives
     * configuration changes.
     */
    private val healthConnectViewModel: HealthConnectViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than the
            // fragment itself, so a recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Theme(ZrxTheme, false) {
                    Scaffold {
                        // The Scaffold's content padding is passed on so the screen is not drawn
                        // under the Scaffold's bars.
                        HealthConnectScreen(
                            Modifier.padding(it),
                            healthConnectViewModel,
                            onNavigateBack = remember(this@HealthConnectFragment) {
                                {
                                    val navController = findNavController()
                                    // Leaving the last real screen of the graph returns to home instead of popping
                                    if (navController.currentBackStack.value
                                            .count { it.destination !is NavGraph } == 1
                                    ) {
                                        // For example, a back stack of two NavGraph entries plus
                                        // this screen counts 1, so home opens. With a second
                                        // screen below, it counts 2 and simply pops.
                                        navController.navigateToScreen(
                                            ZrxMainDestination.HomeScreen, "more_graph"
                                        )
                                    } else navController.popBackStack()
                                }
                            }
                        )
                    }
                }
            }
        }
    }


}
