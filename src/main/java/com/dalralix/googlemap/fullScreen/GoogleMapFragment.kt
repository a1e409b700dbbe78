/*
 * Hosts the full-screen map as Compose content inside a fragment and sends the screen's back arrow
 * to navigation.
 */
package com.dalralix.googlemap.fullScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import org.koin.core.component.KoinComponent

class GoogleMapFragment : BaseFragment(), KoinComponent {

    override val screenViewName = "ActiveRunView"

    /**
     * The composition is disposed when the view tree's lifecycle is destroyed, so it follows the
     * fragment's view rather than the fragment itself.
     */
    override fun onCreateViewTraced(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { cv ->
            cv.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            cv.setContent {
                GoogleMapScreen(
                    modifier = Modifier,
                    onBackArrowClicked = {
                        cv.findNavController().navigateUp()
                    }
                )
            }
        }
}
