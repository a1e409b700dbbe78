/*
 * Lists the actions the trophies cabinet can receive, covering navigation, item selection, trophy
 * data, tutorial state, view lifecycle and currency addition.
 */
package com.dalralix.trophies.cabinet

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class TrophiesCabinetAction {

    data object Navigated : TrophiesCabinetAction()

    class DidSelectItem(val destination: ZrxMainDestination) : TrophiesCabinetAction()

    class SetTrophies(val trophiesClientItem: TrophiesClientItem) : TrophiesCabinetAction()

    /**
     * Through ScopedAction, this action exposes the CoroutineScope passed in when the view
     * appears.
     */
    class OnAppear(override val scope: CoroutineScope) : TrophiesCabinetAction(), ScopedAction

    class SetShowTutorial(val showTutorial: Boolean) : TrophiesCabinetAction()

    data object SetTutorialShown : TrophiesCabinetAction()

    data object OnViewGone : TrophiesCabinetAction()

    data object AddCurrencies : TrophiesCabinetAction()

}
