/*
 * Hosts the episode detail Compose UI inside a fragment. It reads an item id from the fragment
 * arguments, URL-decodes it and hands it to EpisodeDetailScreen along with two navigation
 * callbacks. The forward callback delegates to navigateToScreen as a single-top launch. The back
 * callback either pops the stack or goes home when this is the only non-graph entry.
 */
package com.dalralix.episodedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import java.net.URLDecoder

/**
 * [Fragment] that encapsulates a Compose view for [EpisodeDetailScreen].
 */
internal class EpisodeDetailFragment : BaseFragment() {
    override val screenViewName = "EpisodeDetailView"

    /**
     * Returns a ComposeView built in code rather than an inflated layout, so inflater and
     * container go unused.
     */
    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Dispose of the Composition when the view's LifecycleOwner is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ZrxTheme.Theme {
                Scaffold {
                    // With null arguments the Scaffold stays empty, while a missing key yields an
                    // empty string that still reaches the screen; decoding as UTF-8 turns, for
                    // example, a%2Fb into a/b.
                    arguments?.getString("episode_detail_item_id", "")?.let { itemId ->
                        EpisodeDetailScreen(
                            modifier = Modifier.padding(it),
                            id = URLDecoder.decode(itemId, "utf-8"),
                            navigateToScreen = { destination, id, goUp, clearAll ->
                                findNavController().navigateToScreen(
                                    screen = destination,
                                    routeToPopUpTo = id,
                                    inclusive = goUp,
                                    launchSingleTop = true,
                                    clearWholeStack = clearAll
                                )
                            },
                            navigateBack = {
                                val navController = findNavController()
                                // With only this screen on the stack, going back leads home instead
                                if (navController.currentBackStack.value.count { entry -> entry.destination !is NavGraph } == 1) {
                                    // NavGraph entries are excluded from the count, so two nested
                                    // graphs plus this destination count as 1 and take this
                                    // branch, passing episode_detail_graph as the route to pop up
                                    // to.
                                    navController.navigateToScreen(ZrxMainDestination.HomeScreen, "episode_detail_graph")
                                } else {
                                    // A real destination sits below this one, so a plain pop
                                    // returns to it.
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
