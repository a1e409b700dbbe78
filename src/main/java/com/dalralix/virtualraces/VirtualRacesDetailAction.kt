/*
 * Defines the closed set of race detail actions: lifecycle signals, Set variants carrying loaded
 * race, parts, membership, extras and epilogues, navigation requests, and wrapped image-detail
 * child actions; being sealed, a when over them can be exhaustive.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetail
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailAction
import kotlinx.coroutines.CoroutineScope

sealed class VirtualRacesDetailAction {

    /**
     * The only variant implementing ScopedAction, so it alone carries a coroutine scope with the
     * race id.
     */
    class OnAppear(val virtualRaceId: String, override val scope: CoroutineScope) : ScopedAction,
        VirtualRacesDetailAction()

    data object OnViewGone : VirtualRacesDetailAction()
    data object OnContentNotFound : VirtualRacesDetailAction()

    class NavigateTo(val destination: ZrxMainDestination) : VirtualRacesDetailAction()
    /**
     * The race is nullable, so this update may carry no race.
     */
    class SetRace(val ncsRace: NcsRace?) : VirtualRacesDetailAction()
    class SetParts(val parts: List<VirtualRacePart>) : VirtualRacesDetailAction()
    class SetMembership(val unlockedMembership: Boolean, val brand: NcsBrand?) : VirtualRacesDetailAction()
    class SetExtras(val extras: List<VirtualRaceItem>) : VirtualRacesDetailAction()

    /**
     * Wraps an image-detail child action so it travels as this parent's action type.
     */
    class VirtualRaceImageDetailChildAction(
        val action: VirtualRaceImageDetailAction
    ) : VirtualRacesDetailAction()

    class SetImageDetail(
        val virtualRaceImageDetail: VirtualRaceImageDetail
    ) : VirtualRacesDetailAction()

    class SetEpilogues(val epilogues: List<VirtualRaceItem>) : VirtualRacesDetailAction()

    class LeaderboardLink(val vrId: String) : VirtualRacesDetailAction()

    data object Navigated : VirtualRacesDetailAction()
    /**
     * Carries the same fields as VirtualRaceItem, minus the thumbnail.
     */
    class NavigateToVirtualRaceItem(val id: String, val type: VirtualRaceItemType, val title: String?, val description: String?) : VirtualRacesDetailAction()
}
