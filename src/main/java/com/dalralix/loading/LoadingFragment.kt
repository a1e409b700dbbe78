/*
 * Hosts the loading screen in a fragment by returning a Compose view wrapped in the app theme and
 * a Scaffold. It reads a patch-wait flag from the fragment arguments and passes it to
 * LoadingScreen. When LoadingScreen asks to navigate, it routes through the fragment's
 * NavController.
 */
package com.dalralix.loading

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
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class LoadingFragment: BaseFragment() {

    override val screenViewName: String = "LoadingView"

    override fun onCreateViewTraced(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so
            // composed state does not outlive the view across fragment view recreation.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold { paddingValues ->

                        val waitPatchToBeLoadedArg = arguments?.getBoolean("waitPatchArg", false) ?: false

                        // A missing arguments bundle and a missing key both yield false, so by
                        // default the screen does not wait for the patch.
                        LoadingScreen(
                            modifier = Modifier.padding(paddingValues),
                            onNavigate = { destination ->
                                findNavController().navigateToScreen(destination, ZrxMainDestination.LoadingScreen.routeWithArgs)
                            },
                            waitPatchToFinishLoading = waitPatchToBeLoadedArg
                        )
                    }
                }
            }
        }
    }

}
