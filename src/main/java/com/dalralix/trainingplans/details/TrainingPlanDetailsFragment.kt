/*
 * Shows the training plan details Compose screen inside a fragment. The screen gets the plan id
 * from the fragment arguments, plus navigation callbacks that go through this fragment's
 * NavController. The ComposeView wraps the screen in the app theme and a Scaffold, whose inner
 * padding is handed to the screen.
 */
package com.dalralix.trainingplans.details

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

class TrainingPlanDetailsFragment : BaseFragment() {
    override val screenViewName: String = "TrainingPlanDetailsView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree lifecycle owner, the fragment's view
            // lifecycle, is destroyed, so it lives as long as the fragment view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        // Read on each composition of the Scaffold content
                        val trainingPlanId: String? = arguments?.getString("trainingPlanId")

                        TrainingPlanDetailsScreen(
                            paddingValues = padding,
                            onNavigate = { findNavController().navigateToScreen(it) },
                            onNavigateBack = {
                                findNavController().navigateToScreen(
                                    ZrxMainDestination.NavigateBack
                                )
                            },
                            trainingPlanId = trainingPlanId
                        )
                    }
                }
            }
        }
    }
}
