/*
 * Hosts the active-run Compose screen inside a fragment. onCreateViewTraced builds a ComposeView,
 * wraps the screen in the app theme and a Scaffold, and passes it the Scaffold padding, a
 * navigation callback, and the episode id and resume flag read from the fragment arguments.
 */
package com.dalralix.activerun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import org.koin.core.component.KoinComponent

class ActiveRunFragment : BaseFragment(), KoinComponent {
    override val screenViewName = "ActiveRunView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        // With this strategy the composition is disposed when the view tree's lifecycle is
        // destroyed, such as when the fragment's view goes away, rather than when the ComposeView
        // is detached from the window.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        composeView.setContent {
            ZrxTheme.Theme {
                Scaffold { padding ->
                    // The nav controller is looked up when navigation happens, not during composition.
                    val navigateToDestination: NavigateToDestination =
                        remember(this@ActiveRunFragment) {
                            { destination, id, keepHistory ->
                                findNavController().navigateToScreen(
                                    screen = destination,
                                    routeToPopUpTo = id,
                                    inclusive = !keepHistory,
                                    launchSingleTop = true,
                                )
                            }
                        }
                    // If no arguments are set, episodeId is null. The resume flag is read with a
                    // false default, so shouldResume is false when it is missing.
                    ActiveRunScreen(
                        padding = padding,
                        onNavigate = navigateToDestination,
                        episodeId = arguments?.getString("episodeId"),
                        shouldResume = arguments?.getBoolean("resume", false) == true,
                    )
                }
            }
        }
        return composeView
    }
}
