/*
 * Hosts the training plan collection screen in a fragment by returning a ComposeView whose content
 * is the themed, scaffolded screen composable. Navigation requests from the screen go to the
 * fragment's NavController, and the collection id is read from the fragment arguments.
 */
package com.dalralix.trainingplans.collection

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

class TrainingPlanCollectionFragment : BaseFragment() {

    override val screenViewName: String = "TrainingPlanCollectionView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
            // UI follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold {
                        // The Scaffold's padding is passed on as paddingValues; a null destination
                        // is ignored, and a missing "collectionId" argument yields null.
                        TrainingPlanCollectionScreen(
                            paddingValues = it,
                            onNavigate = { destination ->
                                destination?.let { findNavController().navigateToScreen(it) }
                            },
                            onNavigateBack = {
                                findNavController().navigateToScreen(ZrxMainDestination.NavigateBack)
                            },
                            collectionId = arguments?.getString("collectionId")
                        )
                    }
                }
            }
        }
    }
}
