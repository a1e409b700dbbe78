/*
 * Renders the home screen from a Koin-provided HomeViewModel and turns its state into UI and side
 * effects. One-shot events in the state (a route to navigate to, an update to download, a review
 * prompt) go to caller callbacks or the review manager. Each is then acknowledged by sending a
 * ScreenAction to the view model's store. User interactions in the rendered view also become store
 * actions. While the network is unreachable, only the error view is shown, and the loading,
 * content and review paths do not run.
 */
package com.dalralix.home

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.alvafen.compose.inappreviews.rememberInAppReviewManager
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.mapToViewState
import com.dalralix.uitheme.HomeView
import com.dalralix.uitheme.NetworkErrorView
import com.dalralix.uitheme.ZrxTheme
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

@Composable
fun HomeScreen(
    modifier: Modifier,
    onNavigate: (route: String, popUpToRoute: String?, inclusive: Boolean) -> Unit,
    onStartUpdateFlow: (AppUpdateInfo) -> Unit,
) {
    val homeViewModel = koinViewModel<HomeViewModel>()
    // Collection follows the host lifecycle, so state stops updating while the screen is not at
    // least started.
    val homeViewState by homeViewModel.state.collectAsStateWithLifecycle()

    // This runs in an effect keyed on the route, so recompositions while it stays non-null do not
    // fire onNavigate again; sending Navigated acknowledges the one-shot event.
    LaunchedEffect(homeViewState.destinationRouteToNavigateTo) {
        homeViewState.destinationRouteToNavigateTo?.let { route ->
            onNavigate(route, homeViewState.destinationRouteToPopUpTo, true)
            homeViewModel.store.send(ScreenAction.Navigated)
        }
    }

    // This runs in the composition body, not in an effect: each composition that sees a non-null
    // appUpdateInfoForDownload starts the update flow and sends UpdateFlowStarted.
    homeViewState.appUpdateInfoForDownload?.let { appUpdateInfo ->
        onStartUpdateFlow(appUpdateInfo)
        homeViewModel.store.send(ScreenAction.UpdateFlowStarted)
    }

    // The three callbacks only send store actions, so any resulting change reaches this screen
    // through a new state emission. ItemSelected carries the chosen item id.
    val homeViewModelState = homeViewState
        .mapToViewState(
            onNavigate = { itemId ->
                homeViewModel.store.send(ScreenAction.ItemSelected(itemId))
            },
            onDismissInstallUpdate = {
                homeViewModel.store.send(ScreenAction.DismissInstallUpdate)
            },
            onInstallUpdate = {
                homeViewModel.store.send(ScreenAction.OnInstallUpdate)
            },
        )

    if (homeViewState.isNetworkReachable) {
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (homeViewState.loading) {
                // The bottom padding enlarges the centered box by 64dp, so the visible spinner
                // sits 32dp above the true centre.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = 64.dp),
                )
            } else {
                ZrxTheme.HomeView(homeViewModelState)
                if (homeViewState.shouldAskForReview) {
                    // The cast requires the composition's context to be an Activity; any other
                    // context throws ClassCastException here.
                    val activity = LocalContext.current as Activity
                    val inAppReviewManager = rememberInAppReviewManager()

                    // The flow is launched in an effect each time shouldAskForReview comes to
                    // hold, so recompositions do not relaunch it; AskedForReview is sent only from
                    // the success callback, not on error.
                    LaunchedEffect(inAppReviewManager) {
                        inAppReviewManager.launchReviewFlow(
                            activity = activity,
                            onAskedForReview = {
                                homeViewModel.store.send(ScreenAction.AskedForReview)
                            },
                            onError = {
                                it?.let {
                                    // Only a non-null error is reported to Crashlytics and logged
                                    // at debug level; a null error is silently ignored.
                                    Firebase.crashlytics.recordException(it)
                                    Timber.d(it)
                                }
                            },
                        )
                    }
                }
            }
        }
    } else {
        ZrxTheme.NetworkErrorView()
    }
}
