/*
 * Hosts the lightbox screen in a fragment by returning a Compose view instead of an inflated
 * layout. The composition sits inside the app theme and a Scaffold. It reads the asset reference
 * from the fragment arguments and passes it to LightboxScreen, along with a callback that
 * navigates back.
 */
package com.dalralix.lightbox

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
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.Theme

class LightboxFragment : BaseFragment() {

    override val screenViewName = "LightboxView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition's lifetime to the fragment's view lifecycle, so it is disposed when
        // the view is destroyed even though the fragment object may live on.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )

        setContent {
            ZrxTheme.Theme {
                // If the arguments bundle is null, nothing is drawn; if the key is absent, an
                // empty string is passed. The remembered back lambda is rebuilt only when the
                // fragment instance changes.
                Scaffold { paddingValues ->
                    arguments?.getString("ncsAssetRef", "")?.let { asset ->
                        LightboxScreen(
                            paddingValues = paddingValues,
                            ncsAssetRef = asset,
                            onNavigateBack = remember(this@LightboxFragment) {
                                { findNavController().navigateToScreen(ZrxMainDestination.NavigateBack) }
                            }
                        )
                    }
                }
            }
        }
    }
}
