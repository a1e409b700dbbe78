/*
 * Defines the closed set of actions for the building list; because the class is sealed, a when
 * over these actions can be exhaustive.
 */
package com.dalralix.base.buildingList

import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class BuildingListAction {
    /**
     * Implements ScopedAction, so the action exposes the CoroutineScope it was built with through
     * the overridden scope property.
     */
    class OnAppear(override val scope: CoroutineScope) : BuildingListAction(), ScopedAction
    object OnViewGone : BuildingListAction()

    class ItemClicked(val id: String) : BuildingListAction()
    /**
     * Each pair holds a buildable structure and a string that may be null for that entry.
     */
    class BuildingListLoaded(val buildingList: List<Pair<BaseInteractor.BuildableStructure, String?>>) :
        BuildingListAction()

    class BuildingToConstruct(val construction: NcsStructure) : BuildingListAction()

    class NavigateToDestination(val destination: ZrxMainDestination) : BuildingListAction()
    object Navigated : BuildingListAction()

    object DoNothing : BuildingListAction()
}
