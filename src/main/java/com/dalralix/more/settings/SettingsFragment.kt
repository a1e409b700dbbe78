/*
 * Hosts the settings UI as Compose content inside a fragment by building a themed ComposeView
 * around SettingsScreen. It hands the screen a view model and two navigation callbacks backed by
 * the fragment's NavController. Forward navigation goes through navigateToScreen with
 * launchSingleTop set. Back navigation either pops the stack or, when this screen is the only
 * non-graph entry, navigates to the home destination.
 */
package com.dalralix.more.settings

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
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

/**
 * Only onCreateView is overridden, so the fragment's whole view is the composed screen.
 */
class SettingsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        return ComposeView(requireContext()).apply {
            // Dispose the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ZrxTheme.Theme {
                    // Scaffold's content padding is passed on as a modifier so the screen is inset
                    // correctly. ViewModelProvider keyed on the fragment returns the same
                    // SettingsViewModel on every recomposition and across configuration changes
                    // while the fragment's ViewModelStore lives.
                    Scaffold { padding ->
                        SettingsScreen(
                            modifier = Modifier.padding(padding),
                            viewModel = ViewModelProvider(this@SettingsFragment)[SettingsViewModel::class.java],
                            onNavigate = { destination, popUpTo, inclusive ->
                                findNavController().navigateToScreen(
                                    destination,
                                    popUpTo,
                                    inclusive = inclusive,
                                    launchSingleTop = true,
                                )
                            },
                            onNavigateBack = {
                                val navHostController = findNavController()
                                // Only the screen itself is left (nav graphs are not counted): go home instead of popping
                                val navStack = navHostController.currentBackStack.value
                                    .filter { navBackStack ->
                                        navBackStack.destination !is NavGraph
                                    }
                                if (navStack.size == 1) {
                                    // Example: a back stack of one NavGraph entry plus this screen
                                    // filters to a single entry, so popping would leave no screen.
                                    // Instead it goes to HomeScreen, passing "more_graph" as the
                                    // second argument, the same position the forward callback uses
                                    // for popUpTo.
                                    navHostController.navigateToScreen(
                                        ZrxMainDestination.HomeScreen,
                                        "more_graph",
                                    )
                                } else {
                                    // With two or more non-graph entries, such as a previous
                                    // screen and then this one, popping returns to the previous
                                    // screen.
                                    navHostController.popBackStack()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
