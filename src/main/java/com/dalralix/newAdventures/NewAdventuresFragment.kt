/*
 * Hosts the new-adventures Compose screen inside a fragment: onCreateView builds a ComposeView,
 * wraps the screen in the Zrx theme and a Scaffold, and turns each destination the screen reports
 * through onNavigate into a NavController call.
 */
package com.dalralix.newAdventures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.utils.navigateToRoute

class NewAdventuresFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                Theme(ZrxTheme) {
                    // The Scaffold's inner padding reaches the screen through its modifier;
                    // onNavigate reads only the destination and ignores its other two arguments.
                    Scaffold { padding ->
                        NewAdventuresScreen(modifier = Modifier.padding(padding), onNavigate = { dest, _, _ ->
                            // The back destination pops the stack; any other route is navigated to.
                            if (dest == ZrxMainDestination.NavigateBack.baseRoute) {
                                findNavController().popBackStack()
                            } else {
                                findNavController().navigateToRoute(dest)
                            }
                        })
                    }
                }
            }
        }

}
