/*
 * Hosts the collectible details screen in a Compose view inside the app theme and a Scaffold. The
 * screen gets the collectible id from the fragment arguments and a back action that pops the
 * navigation back stack.
 */
package com.dalralix.collectibledetails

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
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class CollectibleDetailsFragment : BaseFragment() {

    override val screenViewName: String = "CollectibleDetailsView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
        // ends with the fragment's view rather than on detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ZrxTheme.Theme {
                // A missing "collectible_id" argument is passed on as an empty string, not null.
                Scaffold { paddingValues ->
                    CodexDetailsScreen(
                        modifier = Modifier.padding(paddingValues),
                        collectibleId = arguments?.getString("collectible_id") ?: "",
                        navigateBack = { findNavController().popBackStack() },
                    )
                }
            }
        }
    }
}
