/*
 * Hosts the downloads screen in a Compose view. The screen sits inside the themed scaffold and
 * receives the scaffold's padding. Its back callback navigates to NavigateBack through this
 * fragment's navigation controller.
 */
package com.dalralix.more.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class DownloadsFragment : BaseFragment() {

    override val screenViewName: String = "DownloadsView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it ends
            // with the fragment's view rather than with the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        DownloadsScreen(
                            padding = padding,
                            onNavigateBack = {
                                findNavController().navigateToScreen(ZrxMainDestination.NavigateBack)
                            },
                        )
                    }
                }
            }
        }
    }
}
