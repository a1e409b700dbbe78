/*
 * Hosts the brand screen in a fragment by returning a ComposeView that renders BrandScreen themed
 * with ZrxTheme inside a Scaffold. It passes the "brandId" argument through and sends navigation
 * callbacks to the fragment's NavController.
 */
package com.dalralix.brand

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
import com.dalralix.utils.navigateToRoute

class BrandFragment : BaseFragment() {
    override val screenViewName: String
        get() = "BrandView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it
            // lives and dies with the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Theme(ZrxTheme) {
                    // Scaffold padding goes to BrandScreen. Route navigation ignores the
                    // callback's other two arguments, and brandId is null when absent.
                    Scaffold { padding ->
                        BrandScreen(
                            modifier = Modifier.padding(padding),
                            onNavigate = { route, _, _ ->
                                findNavController().navigateToRoute(route)
                            },
                            onNavigateBack = { findNavController().navigateToScreen(ZrxMainDestination.NavigateBack) },
                            brandId = arguments?.getString("brandId")
                        )
                    }
                }

            }
        }
    }
}
