/*
 * Builds this fragment's UI as a ComposeView that shows ZrxAccountScreen inside the app theme and
 * a Scaffold, and turns each of the screen's callbacks into a navigation call. Every callback
 * looks up the NavController when the event fires, not when the view is composed. The login,
 * sign-up, reset, manage and delete callbacks all follow one path: buildAuthenticationURL builds a
 * URL from app info resolved through Koin's get(), the URL is encoded as UTF-8, and the result is
 * passed as the path of a WebViewScreen destination. Back navigation chooses between popping the
 * stack and going home.
 */
package com.dalralix.more.zrxAccount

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
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.Endpoints
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.koin.android.ext.android.get

/**
 * A fragment that hosts [ZrxAccountScreen] and wires its navigation callbacks.
 */
class ZrxAccountFragment : Fragment() {

    /**
     * Returns a new ComposeView on every call, so nothing in the composition outlives the
     * fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view detaching from its window, so a temporary detach does not tear down the
            // screen's state.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Theme wraps Scaffold, so the Scaffold picks up the app's colours and typography.
                ZrxTheme.Theme {
                    // The padding the Scaffold supplies is handed on to the screen's modifier,
                    // keeping content clear of any Scaffold bars.
                    Scaffold { scaffoldPadding ->
                        ZrxAccountScreen(
                            modifier = Modifier.padding(scaffoldPadding),
                            onNavigate = {
                                destination: ZrxMainDestination,
                                route: String?,
                                launchSingleTop: Boolean ->
                                findNavController().apply {
                                    // The route given by the screen is passed through unchanged as
                                    // the pop-up target and may be null; launchSingleTop is also
                                    // forwarded as given.
                                    navigateToScreen(
                                        screen = destination,
                                        routeToPopUpTo = route,
                                        launchSingleTop = launchSingleTop,
                                    )
                                }
                            },
                            onNavigateBack = {
                                findNavController().apply {
                                    // Graph entries sit on the back stack next to real screens, so
                                    // they are left out of the count. For example, [root graph,
                                    // more_graph, account] counts 1 and leads to the home screen,
                                    // while [root graph, home, more_graph, account] counts 2 and
                                    // just pops.
                                    if (currentBackStack.value.count { it.destination !is NavGraph } == 1) {
                                        // Only one real destination left: go to the home screen instead of popping
                                        this.navigateToScreen(
                                            screen = ZrxMainDestination.HomeScreen,
                                            routeToPopUpTo = "more_graph"
                                        )
                                    } else {
                                        // With two or more real destinations, popping returns to
                                        // the previous screen inside the current graph.
                                        popBackStack()
                                    }
                                }
                            },
                            onClickLoginScreen = {
                                findNavController().apply {
                                    // URLEncoder turns the whole authentication URL into a single
                                    // encoded string, for example '/' becomes %2F and ':' becomes
                                    // %3A. Without this, the URL's own separators would be mixed
                                    // into the destination's path.
                                    navigateToScreen(
                                        screen = ZrxMainDestination.WebViewScreen(
                                            path = URLEncoder.encode(
                                                buildAuthenticationURL(
                                                    appInfo = get(),
                                                    page = "login"
                                                ).toString(),
                                                StandardCharsets.UTF_8.toString()
                                            )
                                        )
                                    )
                                }
                            },
                            onClickSignUpScreen = {
                                findNavController().apply {
                                    // Same steps as login, except that the page passed to
                                    // buildAuthenticationURL is "register".
                                    navigateToScreen(
                                        screen = ZrxMainDestination.WebViewScreen(
                                            path = URLEncoder.encode(
                                                buildAuthenticationURL(
                                                    appInfo = get(),
                                                    page = "register"
                                                ).toString(),
                                                StandardCharsets.UTF_8.toString()
                                            )
                                        )
                                    )
                                }
                            },
                            onClickForgotDetailsScreen = {
                                findNavController().apply {
                                    // Same steps as login, except that the page passed to
                                    // buildAuthenticationURL is "reset".
                                    navigateToScreen(
                                        screen = ZrxMainDestination.WebViewScreen(
                                            path = URLEncoder.encode(
                                                buildAuthenticationURL(
                                                    appInfo = get(),
                                                    page = "reset"
                                                ).toString(),
                                                StandardCharsets.UTF_8.toString()
                                            )
                                        )
                                    )
                                }
                            },
                            onManageYourAccountClick = {
                                findNavController().apply {
                                    // Uses the login page with Endpoints.ACCOUNT_PARAMS appended.
                                    // It also sets handleCallback to false, which is the only
                                    // difference from the delete action below.
                                    navigateToScreen(
                                        screen = ZrxMainDestination.WebViewScreen(
                                            path = URLEncoder.encode(
                                                buildAuthenticationURL(
                                                    appInfo = get(),
                                                    page = "login",
                                                    params = listOf(Endpoints.ACCOUNT_PARAMS),
                                                    handleCallback = false
                                                ).toString(),
                                                StandardCharsets.UTF_8.toString()
                                            )
                                        )
                                    )
                                }
                            },
                            onDeleteYourAccountClick = {
                                findNavController().apply {
                                    // Builds the same login URL with ACCOUNT_PARAMS as the manage
                                    // action, but leaves handleCallback at its default. Any change
                                    // to one of these two actions should be checked against the
                                    // other.
                                    navigateToScreen(
                                        screen = ZrxMainDestination.WebViewScreen(
                                            path = URLEncoder.encode(
                                                buildAuthenticationURL(
                                                    appInfo = get(),
                                                    page = "login",
                                                    params = listOf(Endpoints.ACCOUNT_PARAMS)
                                                ).toString(),
                                                StandardCharsets.UTF_8.toString()
                                            )
                                        )
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
