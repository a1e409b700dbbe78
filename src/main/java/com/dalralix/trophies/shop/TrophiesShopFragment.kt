/*
 * Hosts the Compose trophies shop screen inside a fragment so it can sit in the fragment-based
 * navigation graph. The screen is wrapped in the app theme and a Scaffold. Its trailing callback
 * chooses between navigating to the home screen and popping one entry.
 */
package com.dalralix.trophies.shop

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

class TrophiesShopFragment : Fragment() {

    /**
     * Returns a new ComposeView each time the view is created, and its composition is disposed
     * when the view tree's lifecycle is destroyed.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).also { view ->
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            ZrxTheme.Theme {
                Scaffold { paddingValues ->
                    TrophiesShopScreen(
                        modifier = Modifier.padding(paddingValues)
                    ) {
                        // The controller is looked up from the view each time the callback runs,
                        // rather than captured when the view is created.
                        val navController = view.findNavController()
                        // Go home when this is the only screen on the back stack, otherwise pop.
                        val currentDestinationCount =
                            navController.currentBackStack.value.count { it.destination !is NavGraph }
                        // Graph entries are skipped, so a stack of root graph, trophies_graph and
                        // this shop counts as 1.
                        if (currentDestinationCount == 1) {
                            navController.navigateToScreen(ZrxMainDestination.HomeScreen, "trophies_graph")
                        } else {
                            navController.popBackStack()
                        }
                    }
                }
            }
        }
    }
}
