/*
 * Shows the MoreScreen composable inside a fragment, wrapped in the app theme and a Scaffold. The
 * screen's navigation callbacks are sent to this fragment's NavController. Forward moves go
 * through navigateToScreen with a route to pop up to. Back either pops the stack or goes to the
 * home screen. The open-source licenses entry starts OssLicensesMenuActivity as its own activity
 * instead of a navigation destination.
 */
package com.dalralix.more

import android.content.Intent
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

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class MoreFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()

        return ComposeView(context).apply {
            // Ties the composition to the lifecycle of the view tree's owner, so it is disposed
            // when that owner is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    // The Scaffold's inner padding is passed on as the screen's modifier, so
                    // content is not drawn under the Scaffold's slots.
                    Scaffold { paddings ->
                        MoreScreen(
                            modifier = Modifier.padding(paddings),
                            onNavigate = { destination, return_key, _ ->
                                findNavController().navigateToScreen(
                                    screen = destination,
                                    routeToPopUpTo = return_key,
                                )
                            },
                            onNavigateBack = {
                                val navController = findNavController()

                                // With a single real destination left, popping would leave nothing; go home instead.
                                if (navController.currentBackStack.value.count { it.destination !is NavGraph } == 1) {
                                    // For example, a back stack of the more_graph NavGraph plus
                                    // one screen counts as 1, so this navigates home and pops up
                                    // to "more_graph" instead of emptying the stack.
                                    navController.navigateToScreen(
                                        screen = ZrxMainDestination.HomeScreen,
                                        routeToPopUpTo = "more_graph",
                                    )
                                } else {
                                    // Two or more non-graph entries, so popping lands on the
                                    // previous screen.
                                    navController.popBackStack()
                                }
                            },
                            navController = findNavController(),
                            navigateToOpenSourceScreen = ::navigateToOpenSourceScreen
                        )
                    }
                }
            }
        }
    }

    /**
     * Launched as a separate activity from the fragment's context, outside the NavController.
     */
    private fun navigateToOpenSourceScreen() {
        startActivity(Intent(context, OssLicensesMenuActivity::class.java))
    }
}
