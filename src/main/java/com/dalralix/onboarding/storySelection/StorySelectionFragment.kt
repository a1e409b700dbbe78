/*
 * Hosts the Compose story selection screen in a fragment, wrapped in the app theme and a Scaffold.
 * Navigation requests from the screen go to this fragment's NavController.
 */
package com.dalralix.onboarding.storySelection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.Theme

class StorySelectionFragment : BaseFragment() {

    override val screenViewName: String = "StorySelectionView"

    override fun onCreateViewTraced(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).also { composeView ->
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                ZrxTheme.Theme {
                    // The Scaffold's inner padding goes to the screen so content is not drawn
                    // under its slots.
                    Scaffold { padding ->
                        StorySelectionScreen(
                            modifier = Modifier.padding(padding),
                            onNavigate = { destinationRoute, destinationRouteToPopUpTo, _ ->
                                findNavController().navigateToScreen(destinationRoute, destinationRouteToPopUpTo)
                            }
                        )
                    }
                }
            }
        }
    }
}
