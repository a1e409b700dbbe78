/*
 * Holds one nodes-list entry: a document identifier and metadata plus display fields such as
 * title, banner, icons and an optional visibility clause.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.NcsDecisionClause

/**
 * Brand has no default, so callers must pass it even when it is null.
 */
data class NcsNodesListItem(
    val identifier: Identifier.NcsDocument,
    val metadata: NcsDocument.Metadata,
    val isVisible: NcsDecisionClause? = null,
    val episodeStyle: NcsNodes.NodeEpisodeStyle = NcsNodes.NodeEpisodeStyle.Default,
    val icons: List<NcsIcon>? = null,
    val brand: Identifier.NcsDocument?,
    val uuid: String,
    val title: LocalizedString,
    val hideTitle: Boolean = false,
    val banner: Identifier.NcsAsset? = null,
    val credit: LocalizedString? = null,
    val caption: LocalizedString? = null,
)
