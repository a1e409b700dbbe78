/*
 * Hosts the brand-selection Compose screen inside a fragment, wrapping it in the app theme and a
 * scaffold, and turns the screen's navigation requests into NavController calls. The screen
 * reports a destination and an optional pop-up-to route, and the callback ignores its third
 * argument.
 */
package com.dalralix.onboarding.brandSelection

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
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

internal class BrandSelectionFragment : BaseFragment() {
    override val screenViewName: String = "BrandSelectionView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view when the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                ZrxTheme.Theme {
                    // The scaffold's inner padding is passed on to the screen so its content is
                    // not drawn beneath the scaffold's own areas.
                    Scaffold { padding ->
                        BrandSelectionScreen(
                            modifier = Modifier.padding(padding),
                            onNavigate = { destination: ZrxMainDestination, popUpTo: String?, _ ->
                                findNavController().navigateToScreen(destination, popUpTo)
                            }
                        )
                    }
                }
            }
        }
    }
}
