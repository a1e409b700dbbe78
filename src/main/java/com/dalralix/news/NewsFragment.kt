/*
 * Shows the news screen in a Compose view inside a fragment and passes the optional screenId
 * argument as the news id. On back it pops the stack when another destination lies below this one;
 * otherwise it opens the home screen in main_graph.
 */
package com.dalralix.news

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

class NewsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())

        with(view) {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached from the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        NewsScreen(
                            modifier = Modifier.padding(padding),
                            onNavigateBack = {
                                val navController = findNavController()

                                val numberOfActivities = navController.currentBackStack.value.count {
                                    // Graph entries are not counted, so only real destinations
                                    // count; for example, one NavGraph entry plus this screen
                                    // gives 1, and back then leads home.
                                    it.destination !is NavGraph
                                }

                                // Nothing below this screen: go to the home screen instead of popping.
                                if (numberOfActivities == 1) {
                                    navController.navigateToScreen(
                                        ZrxMainDestination.HomeScreen,
                                        "main_graph"
                                    )
                                } else {
                                    navController.popBackStack()
                                }
                            },
                            newsId = arguments?.getString("screenId")
                        )
                    }
                }
            }
        }
        return view
    }
}
