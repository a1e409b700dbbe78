/*
 * Gets the tutorial store from a shared onboarding Koin scope and exposes its state to the screen.
 * The store gets OnAppear on creation and OnViewGone when the view model is cleared.
 */
package com.dalralix.onboarding.tutorial

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalralix.kmmposable.Store
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

internal class TutorialViewModel : ViewModel(), KoinComponent {

    private var scope = getKoin().getOrCreateScope(
        "onboardingScopeId",
        named("onboardingScope")
    )
    val store by scope.inject<Store<TutorialState, TutorialAction>>(
        named(
            "tutorialStore"
        )
    )
    /**
     * Eager sharing collects from construction even with no collector; TutorialState() is shown
     * until the store emits.
     */
    val state: StateFlow<TutorialState> = store.state.stateIn(viewModelScope, SharingStarted.Eagerly, TutorialState())

    init {
        store.send(TutorialAction.OnAppear)
    }

    override fun onCleared() {
        store.send(TutorialAction.OnViewGone)
        super.onCleared()
    }
}
