/*
 * Events sent to a new-adventures store: lifecycle changes, loaded data, item clicks and
 * navigation requests.
 */
package com.dalralix.newAdventures

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class NewAdventuresAction {
    class NewAdventuresLoaded(val newAdventures: List<NewAdventure>) : NewAdventuresAction()
    class ItemClicked(val id: String) : NewAdventuresAction()
    /**
     * Implements ScopedAction by carrying the caller's coroutine scope with the event.
     */
    class OnAppear(override val scope: CoroutineScope) : NewAdventuresAction(), ScopedAction
    class NavigateToDestination(val destinationRoute: String) : NewAdventuresAction()
    object Navigated : NewAdventuresAction()
    object OnViewGone : NewAdventuresAction()
}
