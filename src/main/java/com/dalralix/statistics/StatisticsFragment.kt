/*
 * Hosts the statistics Compose screen inside a Fragment. It builds a ComposeView, wraps the
 * content in ZrxTheme and a Scaffold, and turns the screen's navigation callbacks into calls on
 * this fragment's NavController.
 */
package com.dalralix.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

internal class StatisticsFragment : BaseFragment() {
    /**
     * Screen name string that this subclass hands to BaseFragment by overriding the property.
     */
    override val screenViewName = "StatisticsView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Dispose the Composition when viewLifecycleOwner is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            Theme(theme = ZrxTheme) {
                // Each lambda calls findNavController when it is invoked, so the controller is
                // looked up at navigation time, not while composing, and the Scaffold's
                // innerPadding is passed through for the screen to apply.
                Scaffold { innerPadding ->
                    StatisticsScreen(
                        innerPadding,
                        onNavigate = { destination -> findNavController().navigateToScreen(destination) },
                        onNavigateBack = { findNavController().navigateToScreen(ZrxMainDestination.NavigateBack) }
                    )
                }
            }
        }
    }
}
