/*
 * Hosts the trophy detail screen in a Compose view, passing it a URL-decoded trophy id from the
 * fragment arguments and a back callback. The callback counts the non-graph destinations on the
 * back stack and goes home, popping up to the trophies graph, when only one is left; otherwise it
 * pops one entry.
 */
package com.dalralix.trophies.detail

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
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import java.net.URLDecoder

class TrophyDetailFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        val id = arguments?.getString("trophy_detail_item_id", "") ?: return@Scaffold
                        TrophyDetailScreen(
                            modifier = Modifier.padding(padding),
                            trophyDetailId = URLDecoder.decode(id, "utf-8"),
                            onNavigateBack = remember(this) {
                                {
                                    val navigator = this.findNavController()
                                    // Only one real screen left on the stack: go home instead of leaving the app
                                    val count = navigator.currentBackStack.value.count { it.destination !is NavGraph }
                                    if (count == 1) {
                                        navigator.navigateToScreen(
                                            screen = ZrxMainDestination.HomeScreen,
                                            routeToPopUpTo = "trophies_graph"
                                        )
                                    } else {
                                        navigator.popBackStack()
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
}
