/*
 * Hosts the audio settings screen in a fragment by returning a Compose view that draws
 * AudioSettingsScreen inside the app theme and a Scaffold. The view model comes from viewModels(),
 * so it is scoped to this fragment. The back callback either pops the navigation stack or routes
 * to the home screen, depending on how many real destinations remain.
 */
package com.dalralix.more.settings.audio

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
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class AudioSettingsFragment : Fragment() {

    private val audioSettingsViewModel: AudioSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // follows the fragment's view lifecycle rather than window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold {
                        val model = audioSettingsViewModel
                        AudioSettingsScreen(
                            modifier = Modifier.padding(it),
                            viewModel = model,
                            onNavigateBack = {
                                val navController = findNavController()
                                // Only one real screen left on the stack: go home instead of popping
                                if (navController.currentBackStack.value.filter {
                                        // Graph entries are left out, so only concrete screens are
                                        // counted; for example, a stack of two graphs plus this
                                        // screen counts as 1.
                                        it.destination !is NavGraph
                                    }.size == 1) {
                                    // Popping would leave no screen, so this goes to home instead,
                                    // passing more_graph as the route to pop up to.
                                    navController.navigateToScreen(
                                        screen = ZrxMainDestination.HomeScreen,
                                        routeToPopUpTo = "more_graph"
                                    )
                                } else {
                                    navController.popBackStack()
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
