/*
 * Shows the web view screen inside a Fragment by returning a ComposeView as its view. The URL
 * comes from the "webView_url" argument, and an absent argument becomes an empty string. The
 * screen's navigation callback is turned into NavController calls. NavigateBack moves up the back
 * stack, and every other destination goes through navigateToScreen with single-top launching.
 */
package com.dalralix.webview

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
import androidx.navigation.fragment.findNavController

import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen

class WebViewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not the
            // fragment itself, so it is rebuilt each time the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Scaffold padding is passed down so the screen's content does not sit under the
                // scaffold's slots.
                Scaffold { paddingValues ->
                    WebViewScreen(
                        modifier = Modifier.padding(paddingValues),
                        onNavigate = { screen, selectedDealershipCode, popupUpTo ->
                            if (screen == ZrxMainDestination.NavigateBack) {
                                findNavController().navigateUp()
                            } else {
                                // The callback's second argument becomes the pop-up route and its
                                // third becomes the inclusive flag.
                                findNavController().navigateToScreen(
                                    screen = screen,
                                    routeToPopUpTo = selectedDealershipCode,
                                    inclusive = popupUpTo,
                                    launchSingleTop = true
                                )
                            }
                        },
                        mUrl = arguments?.getString("webView_url", "") ?: ""
                    )
                }
            }
        }
    }
}
