/*
 * Actions a nodes-list store receives: lifecycle events, navigation requests and their
 * acknowledgement, setters carrying loaded content, and tile or episode selections.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination

import kotlinx.coroutines.CoroutineScope

internal sealed class NodesListAction {
    /**
     * The only action carrying a CoroutineScope, through ScopedAction; nodeId names the node to
     * load.
     */
    class OnAppear(val nodeId: String, override val scope: CoroutineScope) : NodesListAction(), ScopedAction

    data object OnContentNotFound : NodesListAction()
    data object OnViewGone : NodesListAction()

    class NavigateTo(val destination: ZrxMainDestination) : NodesListAction()
    /**
     * Carries no data and follows a NavigateTo.
     */
    data object Navigated : NodesListAction()

    class SetAllVRRacesUnlocked(
        val allVRRacesUnlocked: Boolean,
        val isMarvel: Boolean,
    ) : NodesListAction()

    /**
     * Accepts null in place of a screen.
     */
    class SetScreen(val screen: NcsNodes.ScreenNode?) : NodesListAction()
    class SetTabNodes(val tabNodes: List<NcsNodes.TabNode>?) : NodesListAction()
    /**
     * Child nodes come grouped as a list of lists, and unlike the other setters this one takes no
     * null.
     */
    class SetChildNodes(val childNodes: List<List<NcsNodes.NcsNode>>) : NodesListAction()
    class SetBigTileNodes(
        val bigTileNodeItems: List<BigTileNodeItem>?,
    ) : NodesListAction()

    class SetSeriesNodes(val seriesNodes: List<NcsNodes.SeriesNode>?) : NodesListAction()
    class SetEpisodes(
        val seriesEpisodes: List<SeasonEpisode>?,
    ) : NodesListAction()

    /**
     * Carries only the identifier of the chosen document.
     */
    class DidSelectBigTileItem(val identifier: Identifier.NcsDocument) : NodesListAction()
    class DidSelectEpisodeItem(val identifier: Identifier.NcsDocument) : NodesListAction()
}
