/*
 * Hosts a Compose workout screen in a fragment and turns the screen's navigation events into
 * NavController calls. Record id and ended flag come from the fragment arguments and go with the
 * scaffold padding to WorkoutScreen. The screen calls back with a destination, its current route
 * and a clear-back-stack flag.
 */
package com.dalralix.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import org.koin.core.component.KoinComponent

class WorkoutFragment : BaseFragment(), KoinComponent {
    override val screenViewName = "WorkoutView"

    override fun onCreateViewTraced(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view tree lifecycle, not with the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Theme(ZrxTheme) {
                    Scaffold { padding ->
                        val recordId = arguments?.getString("recordId", "") ?: ""
                        // As with recordId, a missing bundle or key falls back to a default, so
                        // WorkoutScreen never receives null.
                        val workoutEnded = arguments?.getBoolean("workoutEnded", false) ?: false
                        WorkoutScreen(padding, recordId, workoutEnded) { event, currentRoute, clearBackStack ->
                            findNavController().also { navController ->
                                if (event == ZrxMainDestination.NavigateBack) {
                                    // Going back from the only non-graph entry on the stack leads to the home screen
                                    navController.currentBackStack.value.filterNot { it.destination is NavGraph }.count().let { value ->
                                        if (value == 1) {
                                            // For a stack holding a NavGraph entry plus the
                                            // workout screen, the count is 1, so home opens with
                                            // the workout graph route marked inclusive.
                                            navController.navigateToScreen(ZrxMainDestination.HomeScreen, "workout_graph/{recordId}", inclusive = true, launchSingleTop = true)
                                        } else {
                                            // With two or more non-graph entries, back uses the
                                            // screen's own route and clearBackStack flag.
                                            navController.navigateToScreen(event, currentRoute, inclusive = clearBackStack, launchSingleTop = true)
                                        }
                                    }
                                } else {
                                    navController.navigateToScreen(event, currentRoute, inclusive = clearBackStack, launchSingleTop = true)
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
