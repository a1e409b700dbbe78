/*
 * Renders a node list screen from the state of a NodesListViewModel that Koin creates with the
 * node id, and picks one of two layouts. One is a tabbed numbered list when tab nodes exist.
 * Otherwise it is a scrolling column with a header, then expandable series sections or one flat
 * numbered list, then big tiles. Item selections and the unlock button are sent to viewModel.store
 * as NodesListAction values; a LaunchedEffect then watches the state's pending destination, calls
 * onNavigate and acknowledges with Navigated. processNodes and processEpisodeNode build the
 * numbered rows by looking up each episode in state.seriesEpisodes by URI.
 */
package com.dalralix.nodeslists

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.BigTileItem
import com.dalralix.uitheme.BigTilesListView
import com.dalralix.uitheme.ButtonBlue
import com.dalralix.uitheme.ContentNotAvailable
import com.dalralix.uitheme.ExpandableContent
import com.dalralix.uitheme.ExpandableItem
import com.dalralix.uitheme.ExpandableListView
import com.dalralix.uitheme.ExpandableView
import com.dalralix.uitheme.FixedNumberedList
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.NumberedListDataItem
import com.dalralix.uitheme.NumberedListDataItemTitle
import com.dalralix.uitheme.NumberedListDataItemType
import com.dalralix.uitheme.NumberedListTab
import com.dalralix.uitheme.NumberedListTabItem
import com.dalralix.uitheme.SeriesHeader
import com.dalralix.uitheme.ZrxGrayDivider
import com.dalralix.uitheme.ZrxGreenBright
import com.dalralix.uitheme.ZrxOrange
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.ZrxWhite
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * nodeTabId is used only as the initially selected tab of the tabbed layout. The default viewModel
 * is resolved by Koin with nodeId as its parameter, so callers may pass their own instance
 * instead.
 */
@Composable
internal fun NodesListScreen(
    modifier: Modifier = Modifier,
    nodeId: String,
    nodeTabId: Int,
    viewModel: NodesListViewModel = koinViewModel { parametersOf(nodeId) },
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    onNavigateBack: () -> Unit
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. Every
    // new state recomposes the screen, and with it the row lists that processNodes rebuilds.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // navigation event dispatching
    LaunchedEffect(state.destinationToNavigateTo) {
        // The effect restarts only when destinationToNavigateTo changes, and a null destination
        // does nothing. The pop-up route is read from the same state snapshot as the destination.
        state.destinationToNavigateTo?.let {
            // The Navigated action must follow the navigate call so the pending destination is
            // cleared.
            onNavigate(it, state.destinationRouteToPopUpTo, true)
            viewModel.store.send(NodesListAction.Navigated)
        }
    }

    // Display a dialog if the content is not available
    if(state.screen == null && state.contentNotFound)
        // This appears only once there is no screen and the content was reported missing. While
        // screen is null and contentNotFound is false, only the BackHandler below is composed.
        ZrxTheme.ContentNotAvailable(nodeId, onNavigateBack)

    // All of the list UI waits for a screen node, so child, tab or tile data that arrives earlier
    // is not drawn until then.
    state.screen?.let { screen ->
        BackButton(
            onBack = { onNavigateBack() }
        ) {
            // Tab-Screen
            if (!state.tabNodes.isNullOrEmpty()) {
                // Each tabNodes entry composes its own NumberedListTab. Tab i reads its rows from
                // childNodes[i], so childNodes must hold at least as many groups as there are
                // tabs: only a null childNodes falls back to empty lists, while get(index) itself
                // is not range-guarded.
                state.tabNodes!!.map { series ->
                    ZrxTheme.NumberedListTab(
                        modifier = Modifier.padding(
                            bottom = deviceBottomNavigationHeight()
                        ),
                        initialTabId = nodeTabId,
                        tabs = series.tabs.mapIndexed { index, serie ->
                            val episodes = state.childNodes?.get(index) ?: listOf()
                            // A tab whose label has no default text gets an empty title. Its
                            // banner is drawn 225dp tall at full width on top of the modifier the
                            // tab view passes in.
                            NumberedListTabItem(
                                title = serie.label.default ?: "",
                                imageView = { modifier, contentScale ->
                                    ImageLoaderView(
                                        ImageAssetDescriptor(
                                            identifier = serie.banner,
                                            sizeProfile = ImageSizeProfile.H150,
                                            format = NcsImageFormat.WEBP
                                        ),
                                        modifier = modifier.height(225.dp).fillMaxWidth(),
                                        contentScale = contentScale
                                    )
                                },
                                numberedList = processNodes(episodes, state, viewModel)
                            )
                        }
                    )
                }
            } else {
                // The Box lets the unlock button be aligned over the bottom of the scrolling
                // column instead of scrolling with it.
                Box(modifier = Modifier) {
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // HEADER
                        ScreenHeader(
                            modifier = modifier,
                            node = screen
                        )

                        if (!state.childNodes.isNullOrEmpty()) {
                            // Series nodes are matched to childNodes by position: the series at
                            // index i shows the rows of childNodes[i].
                            val seriesNodes = state.seriesNodes ?: listOf()

                            // EXPANDABLE
                            if (seriesNodes.isNotEmpty()) {
                                val expandableItems = seriesNodes.mapIndexed { index, seriesNode ->
                                    ExpandableItem(content = {
                                        ZrxTheme.ExpandableContent {
                                            ExpandableSeriesContent(
                                                node = seriesNode,
                                                state = state,
                                                index = index,
                                                viewModel = viewModel
                                            )
                                        }
                                    })
                                }
                                // Each series becomes one expandable section, in the same order as
                                // seriesNodes.
                                ZrxTheme.ExpandableListView(
                                    expandableList = expandableItems
                                )
                            } else {
                                // Without series nodes, all child groups are merged, so episode
                                // numbering runs across groups. For example, [[E1, E2], [E3]]
                                // shows counts 1, 2 and 3.
                                val nodes = state.childNodes?.flatten() ?: emptyList()

                                ZrxTheme.FixedNumberedList(
                                    modifier = Modifier.padding(vertical = 4.dp, horizontal = 4.dp),
                                    listData = processNodes(nodes, state, viewModel),
                                    showRightArrow = false,
                                    showBottomDivider = true,
                                    internalVerticalPadding = 16.dp
                                )
                            }
                        }

                        // BIG TILE
                        if (!state.bigTileNodes.isNullOrEmpty()) {
                            // Big tiles are built only from bigTileNodes. A tap sends
                            // DidSelectBigTileItem with that tile's identifier, and the locked
                            // flag is passed through for the tile view to display.
                            val bigTileItems = state.bigTileNodes!!.map {
                                BigTileItem(
                                    image = { modifier, contentScale ->
                                        ImageLoaderView(
                                            ImageAssetDescriptor(
                                                identifier = it.artwork,
                                                sizeProfile = ImageSizeProfile.H150,
                                                format = NcsImageFormat.WEBP
                                            ),
                                            modifier = modifier,
                                            contentScale = contentScale
                                        )
                                    },
                                    title = it.label,
                                    locked = it.locked,
                                    onClickItem = { viewModel.store.send(NodesListAction.DidSelectBigTileItem(it.identifier)) }
                                )
                            }

                            ZrxTheme.BigTilesListView(
                                items = bigTileItems,
                            )
                        }
                    }

                    // The unlock button shows only while allVRRacesUnlocked is false and the
                    // second flag is false too.
                    if (!state.allVRRacesUnlocked) {
                        if(!state.isMarvel) {
                            // It is padded 10dp above the device's bottom navigation. A tap
                            // dispatches NavigateTo rather than calling onNavigate, so the move to
                            // the membership screen goes through the store and comes back via the
                            // LaunchedEffect above.
                            ZrxTheme.ButtonBlue(
                                modifier = Modifier
                                    .padding(
                                        start = 20.dp,
                                        end = 20.dp,
                                        bottom = deviceBottomNavigationHeight() + 10.dp
                                    )
                                    .align(Alignment.BottomCenter),
                                onClick = {
                                    viewModel.store.send(
                                        NodesListAction.NavigateTo(
                                            ZrxMainDestination.MembershipScreen(
                                                brand = "ABELTOWN"
                                            )
                                        )
                                    )
                                },
                                text = stringResource(R.string.nodes_vr_unlock_button),
                                icon = rememberVectorPainter(
                                    image = Icons.Outlined.Lock
                                )
                            )
                        }

                    }
                }
            }

        }
    }
    // The handler is registered in every state, including loading and the not-available dialog, so
    // a system back gesture always reaches onNavigateBack.
    BackHandler {
        onNavigateBack()
    }
}

@Composable
private fun ExpandableSeriesContent(
    node: NcsNodes.SeriesNode,
    state: NodesListState,
    index: Int,
    viewModel: NodesListViewModel
) {
    // Title, subtitle and credits use each text's default value and may be null. The banner uses
    // the same H150 WEBP request as the other list images.
    ZrxTheme.ExpandableView(
        title = node.title?.default,
        subtitle = node.caption?.default,
        imageView = { modifier, contentScale ->
            ImageLoaderView(
                ImageAssetDescriptor(
                    identifier = node.banner,
                    sizeProfile = ImageSizeProfile.H150,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        },
        expandIconContent = {
            when (node.bannerWidget) {
                // one check mark per referenced episode, green once completed
                NcsNodes.NodeBannerWidget.Progress -> {
                    // Progress marks are drawn from seriesEpisodes, keeping only episodes whose
                    // identifier appears in the node's referencedDocuments. A referenced document
                    // with no loaded episode therefore gets no mark, and a null hasEverCompleted
                    // counts as not completed.
                    state.seriesEpisodes
                        ?.filter { node.referencedDocuments.contains(it?.identifier) }
                        ?.forEach { episode ->
                            Icon(
                                imageVector = Icons.Filled.CheckCircle,
                                contentDescription = null,
                                modifier = Modifier.padding(start = 4.dp).size(16.dp),
                                tint = if (episode?.hasEverCompleted == true) {
                                    Color.ZrxGreenBright
                                } else {
                                    Color.ZrxGrayDivider
                                }
                            )
                        }
                }

                // number of episodes, counting each referenced document of an activity
                NcsNodes.NodeBannerWidget.Count -> {
                    // Only direct children are counted. An activity adds all of its referenced
                    // documents, whatever their schema, while other node kinds add nothing. For
                    // example, two episodes plus one activity referencing three documents gives 5.
                    val count = node.nodes.sumOf {
                        when (it) {
                            is NcsNodes.ActivityNode -> it.referencedDocuments.size
                            is NcsNodes.EpisodeNode -> 1
                            else -> 0
                        }
                    }
                    // count is passed twice: first to choose the plural form, then as the format
                    // argument shown in the text.
                    Text(text = pluralStringResource(R.plurals.ep_count, count, count))
                }

                // Nodes without a banner widget leave the expand icon area empty.
                null -> {}
            }
        },
        credits = node.credit?.default,
        extraContent = node.trainingInfo?.default?.let {
            // The training row appears only when trainingInfo has a default text; otherwise an
            // empty composable is passed, which draws nothing.
            @Composable { modifier: Modifier ->
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Alarm,
                        contentDescription = null,
                        tint = Color.ZrxWhite
                    )
                    // it is the training info text captured by the let above, not a parameter of
                    // this lambda.
                    Text(text = it)
                }
            }
        } ?: {},
        startExpanded = true
    ) { modifier ->
        val nodes = state.childNodes?.get(index) ?: emptyList()

        // The expanded body lists childNodes[index], the group at the same position as this series
        // node. A null childNodes gives an empty list, and the sections start expanded.
        ZrxTheme.FixedNumberedList(
            modifier = modifier,
            listData = processNodes(nodes, state, viewModel),
            showRightArrow = false,
            showBottomDivider = true,
            internalVerticalPadding = 8.dp
        )
    }
}

@Composable
private fun ScreenHeader(
    modifier: Modifier,
    node: NcsNodes.ScreenNode
) {
    // The fourth argument is passed positionally as the credits text. The banner is optional:
    // without one, the image slot composes nothing.
    ZrxTheme.SeriesHeader(
        modifier = modifier,
        title = node.title.default,
        subtitle = node.caption?.default,
        node.credit?.default,
        imageView = { modifier, contentScale ->
            node.banner?.let { image ->
                ImageLoaderView(
                    ImageAssetDescriptor(
                        identifier = image,
                        sizeProfile = ImageSizeProfile.H150,
                        format = NcsImageFormat.WEBP
                    ),
                    modifier = modifier.height(225.dp).fillMaxWidth(),
                    contentScale = contentScale
                )
            }
        },
        characterIcons = node.icons?.map { nodeIcon ->
            @Composable { modifier: Modifier, contentScale: ContentScale ->
                ImageLoaderView(
                    ImageAssetDescriptor(
                        identifier = nodeIcon.artwork,
                        sizeProfile = ImageSizeProfile.H75,
                        format = NcsImageFormat.WEBP
                    ),
                    modifier = modifier,
                    contentScale = contentScale
                )
            }
        } ?: emptyList()
    )
}

/**
 * Provide list of display item
 */
@Composable
private fun processNodes(
    nodes: List<NcsNodes.NcsNode>,
    state: NodesListState,
    viewModel: NodesListViewModel
): List<NumberedListDataItemType> {
    // Rows are ordered by kind, not by their order in nodes. All episode nodes come first,
    // numbered from 1. Then each activity follows: its title row, if there is one, and then its
    // episode documents, with numbering restarting at 1 for every activity.
    val result = mutableListOf<NumberedListDataItemType>()
    // Episode
    nodes.filterIsInstance<NcsNodes.EpisodeNode>().forEachIndexed { index, node ->
        val item =
            processEpisodeNode(
                state = state,
                document = node.episode,
                index = index,
                viewModel = viewModel
            )

        // An episode node whose episode is not in seriesEpisodes is skipped. Its position is still
        // used up in forEachIndexed, so the counts after it keep their original values.
        if (item != null) {
            result.add(item)
        }
    }

    // Activity
    nodes.filterIsInstance<NcsNodes.ActivityNode>().forEach { node ->
        val title = node.title.default
        // Activities without a default title add no header row, so their episodes run straight on
        // from the previous rows.
        if (title != null)
            result.add(
                NumberedListDataItemTitle(
                    title = title
                )
            )

        // Only documents with the Episode schema become rows. requireNoNulls throws if any of them
        // is missing from seriesEpisodes, so every referenced episode of an activity must already
        // be loaded.
        result.addAll(
            node.referencedDocuments
                .filter { it.schema == NcsSchema.Episode }
                .mapIndexed { index, document ->
                    processEpisodeNode(
                        state = state,
                        document = document,
                        index = index,
                        viewModel = viewModel
                    )
                }
                .requireNoNulls()
        )
    }

    // Example: nodes [Activity X (title, docs d1, d2), Episode A] produce A with count 1, then the
    // title X, then d1 with count 1 and d2 with count 2.
    return result
}

@Composable
private fun processEpisodeNode(
    state: NodesListState,
    document: Identifier.NcsDocument,
    index: Int,
    viewModel: NodesListViewModel
): NumberedListDataItem? {
    // The episode is found by comparing URIs. The function returns null when seriesEpisodes is
    // null or has no matching entry, and null entries in the list are passed over.
    val episode =
        state.seriesEpisodes?.firstOrNull { it?.identifier?.uri == document.uri }
            ?: return null

    // A missing default title shows as an empty string, while the subtitle may stay null.
    val title = episode.title.default ?: ""
    val subtitle = episode.subtitle?.default
    // Completion outranks playing: an episode that is both completed and played is green. A null
    // flag counts as false, so an episode with no history is white.
    val color =
        if (episode.hasEverCompleted == true) {
            Color.ZrxGreenBright
        } else if (episode.hasEverPlayed == true) {
            Color.ZrxOrange
        } else {
            Color.ZrxWhite
        }
    // The row id is the zero-based index and the visible count is one-based. For example, index 2
    // gives id "2" and count "3". A click sends the found episode's identifier, not the document
    // passed in.
    return NumberedListDataItem(
        index.toString(),
        imageView = { modifier, contentScale ->
            ImageLoaderView(
                ImageAssetDescriptor(
                    identifier = episode.banner,
                    sizeProfile = ImageSizeProfile.H150,
                    format = NcsImageFormat.WEBP
                ),
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = title,
        description = subtitle,
        count = "${(index + 1)}",
        color = color,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {
            viewModel.store.send(
                NodesListAction.DidSelectEpisodeItem(identifier = episode.identifier)
            )
        }
    )
}
