/*
 * Turns a NavigateToVirtualRaceItem action into one or more actions emitted on the same flow.
 * Episodes open an episode detail screen. Images first store their detail and then navigate. Web,
 * PDF and video items open an external browser with the item id. Unknown items emit nothing.
 */
package com.dalralix.virtualraces

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.models.ZrxMainDestination
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetail
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<VirtualRacesDetailAction>. emitVirtualRaceItemNavigation(action: VirtualRacesDetailAction ) {

    // Precondition: the action must be a NavigateToVirtualRaceItem, or the cast throws. The cast
    // also lets the later branches read id, title and description.
    when((action as VirtualRacesDetailAction.NavigateToVirtualRaceItem).type) {
        VirtualRaceItemType.Episode -> emit(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.EpisodeDetailScreen(
            Identifier.NcsDocument(action.id))))
        VirtualRaceItemType.Image -> {
            // The detail is emitted before the navigation so that it is in place when the image
            // screen opens. A null title or description becomes an empty string.
            emit(VirtualRacesDetailAction.SetImageDetail(
                VirtualRaceImageDetail(Identifier.NcsAsset(action.id), action.title ?: "", action.description ?: "")))
            emit(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.VirtualRaceImageDetailScreen))}
        VirtualRaceItemType.Web -> emit(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.ExternalBrowser(action.id)))
        VirtualRaceItemType.Pdf -> emit(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.ExternalBrowser(action.id)))
        VirtualRaceItemType.Video -> emit(VirtualRacesDetailAction.NavigateTo(ZrxMainDestination.ExternalBrowser(action.id)))
        // Unknown items emit no action, so nothing happens.
        VirtualRaceItemType.Unknown -> {
        }
    }
}
