/*
 * Hosts the building list as Compose content in a fragment, inside the app theme and a Scaffold.
 * The screen's navigation requests go to the NavController found from this ComposeView, and the
 * callback's other two arguments are ignored.
 */
package com.dalralix.base.buildingList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class BuildingListFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contextThemeWrapper: Context = requireContext()
        return ComposeView(contextThemeWrapper).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold {
                        // Passes the Scaffold padding into the screen.
                        BuildingListScreen(it) { dest, _, _ ->
                            findNavController().navigateToScreen(dest)
                        }
                    }
                }
            }
        }
    }
}
