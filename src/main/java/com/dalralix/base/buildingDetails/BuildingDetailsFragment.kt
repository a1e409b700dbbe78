/*
 * Hosts the building details Compose screen inside a fragment, wrapped in the app theme and a
 * Scaffold. It passes the screen the Scaffold padding, the "buildingId" argument and a navigation
 * callback. That callback ignores its String? and Boolean parameters and routes the destination
 * through the fragment's NavController.
 */
package com.dalralix.base.buildingDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class BuildingDetailsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    // `requireArguments()` throws if the fragment has no arguments bundle; a
                    // bundle without "buildingId" passes null.
                    Scaffold { padding ->
                        BuildingDetailsScreen(
                            padding,
                            { dest: ZrxMainDestination, _: String?, _: Boolean ->
                                findNavController().navigateToScreen(dest)
                            },
                            requireArguments().getString("buildingId"))
                    }
                }
            }
        }
    }
}
