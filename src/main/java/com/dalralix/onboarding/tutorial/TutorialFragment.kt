/*
 * Hosts the Compose tutorial screen inside a fragment and turns its two callbacks into
 * navigation-controller calls. It builds a ComposeView themed by ZrxTheme and places
 * TutorialScreen in a Scaffold with that Scaffold's inner padding. Forward requests are passed on
 * with slide animations. Back either navigates up or finishes the activity.
 */
package com.dalralix.onboarding.tutorial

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
import com.selbevo.uitheme.R

class TutorialFragment : BaseFragment() {

    override val screenViewName = "TutorialView"
    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
        // Compose UI follows the fragment's view lifecycle.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ZrxTheme.Theme {
                Scaffold { innerPadding ->
                    val modifier = Modifier.padding(innerPadding)
                    TutorialScreen(
                        modifier = modifier,
                        onNavigate ={ zrxMainDestination,skipRoute ->
                            findNavController().navigateToScreen(zrxMainDestination,skipRoute, {
                                enter = R.anim.slide_out_right
                                exit = R.anim.slide_in_left
                                popEnter = R.anim.slide_out_left
                                popExit = R.anim.slide_in_right
                            })
                        },
                        onNavigateBack = {
                            if(!findNavController().navigateUp()){activity?.finish()}
                        }
                    )
                }
            }
        }
    }
}
