/*
 * Defines the closed set of actions a screen can receive, covering lifecycle, navigation,
 * selection, app update, review, connectivity and loading events. The class is sealed, so a when
 * expression over it can cover every case without an else branch.
 */
package com.dalralix.screen

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class ScreenAction {
    /**
     * The only action that supplies a CoroutineScope, through ScopedAction; screenType may be
     * null.
     */
    class OnAppear(
        override val scope: CoroutineScope,
        val screenType: NcsScreen.ScreenType?
    ) : ScreenAction(), ScopedAction

    class NavigateToRouteDestination(val destinationRoute: String) : ScreenAction()

    object Navigated : ScreenAction()

    object OnViewGone : ScreenAction()

    class ItemSelected(val id: String) : ScreenAction()

    object DismissInstallUpdate : ScreenAction()

    object OnInstallUpdate : ScreenAction()

    class LoadingStatusChanged(val loading: Boolean) : ScreenAction()

    /**
     * Data objects get a generated toString showing their name, unlike the plain objects here.
     */
    data object CheckAskForReview : ScreenAction()
    class ShouldAskForReview(val shouldAskForReview: Boolean) : ScreenAction()
    data object AskedForReview : ScreenAction()
    object UpdateFlowStarted : ScreenAction()
    object UpdateNotAvailable : ScreenAction()
    /**
     * Carries the Play Core AppUpdateInfo describing the available update.
     */
    class UpdateAvailableToDownload(val appUpdateInfo: AppUpdateInfo) : ScreenAction()
    object UpdateAvailableToInstall : ScreenAction()
    data object CheckDeeplinks : ScreenAction()
    class ConnectionStatusChanged(val isConnected: Boolean) : ScreenAction()
    class SectionsLoaded(val sections: List<ScreenItem>) : ScreenAction()
}
