/*
 * Hosts the image detail screen in a fragment by returning a Compose view that draws it inside the
 * app theme and a Scaffold. Navigation the screen requests is passed to the fragment's
 * NavController with single-top launching, so the screen itself never touches the controller.
 */
package com.dalralix.virtualraces.imageDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController

import com.dalralix.models.BaseFragment
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class VirtualRaceImageDetailFragment : BaseFragment() {

    override val screenViewName: String = "VirtualRacesDetailView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle owner being destroyed,
            // rather than to the view being detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    // The Scaffold's content padding goes to the screen so its content is not
                    // drawn under the scaffold's bars.
                    Scaffold { contentPadding ->
                        VirtualRaceImageDetailScreen(
                            modifier = Modifier.padding(contentPadding),
                            onNavigate = { destination, popup, inclusive ->
                                findNavController().navigateToScreen(
                                    screen = destination,
                                    inclusive = inclusive,
                                    routeToPopUpTo = popup,
                                    launchSingleTop = true,
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}
