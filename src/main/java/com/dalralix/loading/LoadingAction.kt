/*
 * Lists every action the loading screen's state handling takes; most are data-free singleton
 * objects, and two are classes that carry a flag or a destination.
 */
package com.dalralix.loading

import com.dalralix.models.ZrxMainDestination

sealed class LoadingAction {
    object NavigationToNextScreen : LoadingAction()
    object Navigated : LoadingAction()
    /**
     * The fragment sets this flag from its "waitPatchArg" argument.
     */
    class OnAppear(val waitPatchToFinishLoading: Boolean) : LoadingAction()
    class NavigateToDestination(val destinationRoute: ZrxMainDestination) : LoadingAction()

    object OnViewGone : LoadingAction()
    object StartDatabaseMigration : LoadingAction()
    object ContinueOnboarding : LoadingAction()
    object NavigateToHomeScreen : LoadingAction()
    object NavigateToOnboarding : LoadingAction()
    object PatchLoadingFinished : LoadingAction()
    object DataMigrated : LoadingAction()
    object SyncAccount : LoadingAction()
    object StartLoadingPatch : LoadingAction()
    object WaitUntilPatchLoadingIsFinished : LoadingAction()
    object StartRunRecovery : LoadingAction()
}
