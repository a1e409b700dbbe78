/*
 * Hosts the codex screen in a fragment by returning a ComposeView whose content applies ZrxTheme
 * and wraps CodexScreen in a Scaffold, passing the scaffold padding down. Navigation requests from
 * the screen go through the fragment's NavController, with back mapped to
 * ZrxMainDestination.NavigateBack. The "brand" string is read from the fragment arguments and is
 * null when there are no arguments or the key is absent.
 */
package com.dalralix.codex.main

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

class CodexFragment : BaseFragment() {

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the destruction of the view tree's lifecycle, that
        // is, the fragment's view rather than the fragment itself.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            Theme(
                theme = ZrxTheme
            ) {
                Scaffold { paddingValues ->
                    CodexScreen(
                        paddingValues = paddingValues,
                        onNavigate = {
                            findNavController().navigateToScreen(it)
                        },
                        onNavigateBack = {
                            findNavController().navigateToScreen(ZrxMainDestination.NavigateBack)
                        },
                        brand = arguments?.getString("brand")
                    )
                }
            }
        }
    }

    override val screenViewName: String = "CodexView"
}
