/*
 * Holds the immutable state of a node list screen: a pending navigation target, the screen,
 * series, episode, tab, child and big-tile content to show, progress flags and a not-found error
 * flag.
 */
package com.dalralix.nodeslists

import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.models.ZrxMainDestination

/**
 * Every list starts as null rather than empty, so content not yet set can be told apart from an
 * empty result.
 */
internal data class NodesListState(
    // Navigation
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,

    // Child Nodes
    val screen: NcsNodes.ScreenNode? = null,
    val seriesNodes: List<NcsNodes.SeriesNode>? = null,
    val seriesEpisodes: List<SeasonEpisode>? = null,
    val tabNodes: List<NcsNodes.TabNode>? = null,
    val childNodes: List<List<NcsNodes.NcsNode>>? = null,
    val bigTileNodes: List<BigTileNodeItem>? = null,

    // Progress
    val allVRRacesUnlocked: Boolean = true,
    val isMarvel: Boolean = false,

    // Error
    val contentNotFound: Boolean = false,
)
