/*
 * Shows a web page in a full-size WebView with a loading spinner and a close button, and passes
 * user actions and page callbacks to the view model's store as WebViewAction values. Navigation is
 * driven by the view model's state: when it holds a destination, the screen calls onNavigate and
 * then reports Navigated. Links using SCHEME are caught and sent to the store as a successful
 * callback instead of being loaded. The close icon and the system back gesture both send
 * NavigateBack.
 */
package com.dalralix.webview

import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Only requests with exactly this URL scheme are intercepted by shouldOverrideUrlLoading; every
 * other scheme loads normally.
 */
private const val SCHEME = "zrxauth"

/** Navigates to a destination, popping up to the given route (inclusive or not). */
typealias NavigateWith = (ZrxMainDestination, String?, Boolean) -> Unit

@Composable
fun WebViewScreen(
    modifier: Modifier,
    onNavigate: NavigateWith,
    mUrl: String,
    viewModel: WebViewViewModel = koinViewModel {
        // Koin resolves the view model with mUrl as its injection parameter.
        parametersOf(
            mUrl
        )
    },
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on the destination, so the effect reruns only when the destination changes. Navigated
    // is sent after onNavigate so the store learns the navigation has been done.
    LaunchedEffect(state.destinationToNavigateTo) {
        state.destinationToNavigateTo?.let { destination ->
            onNavigate(
                destination,
                state.destinationRouteToPopUpTo,
                state.popupDestinationRouteToPopUpTo,
            )
            viewModel.store.send(WebViewAction.Navigated)
        }
    }

    // An unknown error is told once, as the app's generic failure toast; the page stays for another try.
    if (state.showUnknownError) {
        // The toast is raised during composition, so UnknownErrorShown must follow at once; while
        // the flag stays true, every recomposition would show the toast again.
        Toast.makeText(LocalContext.current, R.string.an_error_occurred_please_try_again, Toast.LENGTH_SHORT).show()
        viewModel.store.send(WebViewAction.UnknownErrorShown)
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Starts true so the spinner is visible before the first onPageStarted arrives; remember
        // keeps it across recompositions only.
        val pageIsLoading = remember { mutableStateOf(true) }
        // Creating WebView with the specified URL and enabling
        // JavaScript execution in it.
        AndroidView(factory = {
            WebView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        val scheme = request?.url?.scheme ?: return false
                        if (scheme != SCHEME) return false
                        viewModel.store.send(WebViewAction.WebCallbackIsSuccessful(request))
                        return true
                    }

                    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                        pageIsLoading.value = true
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        pageIsLoading.value = false
                    }
                }
                // Both settings are applied before loadUrl so the first page already runs with
                // them.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                // The factory runs once, and there is no update block, so a later change of mUrl
                // does not reload the page.
                loadUrl(mUrl)
            }
        }, modifier = modifier)

        // The spinner is centred and lifted 64dp by bottom padding.
        if (pageIsLoading.value) {
            CircularProgressIndicator(
                modifier = modifier
                    .align(Alignment.Center)
                    .padding(bottom = 64.dp)
            )
        }

        // The status bar height is added to the top padding so the icon sits below the system bar.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = deviceStatusBarHeight())
                .padding(16.dp)
                .clip(CircleShape) // To ensure the ripple/clickable respects the circle shape
                .clickable {
                    viewModel.store.send(WebViewAction.NavigateBack)
                }
                .padding(4.dp), // Optional: Adds space between the icon edge and the clickable bounds
            tint = Color.White,
        )
    }

    // System back sends the same action as the close icon, so WebView history is never stepped
    // back here.
    BackHandler { viewModel.store.send(WebViewAction.NavigateBack) }
}
