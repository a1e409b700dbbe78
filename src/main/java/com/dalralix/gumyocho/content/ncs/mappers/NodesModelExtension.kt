package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsBigTileDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeActivityDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeEpisodeDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeScreenDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeSeriesDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodeTabDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsNodesDTO
import com.dalralix.gumyocho.content.sanitized
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsNodes
import com.dalralix.gumyocho.models.content.NcsNodesListItem

import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Stores one nodes document and returns the same record unchanged, so a caller can keep using it
 * after the write. Timestamps arrive as ISO-8601 strings and are stored as epoch milliseconds.
 */
fun ContentDataStoreHelper.insert(record: NcsNodesDTO): NcsNodesDTO {
    // Child nodes are stored in their own column, so the saved screen node carries none.
    val node = NcsNodes.ScreenNode(
        isVisible = record.document.isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(record.document.episodeStyle),
        icons = record.document.icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        brand = record.document.brand?.let { Identifier.NcsDocument(it) },
        uuid = record.document.uuid,
        title = LocalizedString(record.document.title),
        hideTitle = record.document.hideTitle,
        banner = record.document.banner?.let { Identifier.NcsAsset(it) },
        credit = record.document.credit?.let { LocalizedString(it) },
        caption = record.document.caption?.let { LocalizedString(it) },
        nodes = emptyList(),
    )

    // All arguments are evaluated before the query runs, so a malformed published or updated
    // string makes Instant.parse throw and nothing is written. An empty child list is stored as
    // null rather than as encoded empty bytes. nodesMapper reads null and empty bytes the same
    // way, so a document with zero nodes comes back with nodes = emptyList().
    this.nodesQueries.insertRecord(
        uri = record.uri,
        revision = record.revision,
        hash = record.hash,
        published_millis = Instant.parse(record.published).toEpochMilliseconds(),
        updated_millis = Instant.parse(record.updated).toEpochMilliseconds(),
        brand = record.document.brand,
        uuid_value = record.document.uuid,
        screenNode = ProtoBuf.encodeToByteArray(node),
        nodes = record.document.nodes.map { it.toDocument() }
            .takeIf { it.isNotEmpty() }
            ?.let { ProtoBuf.encodeToByteArray<List<NcsNodes.NcsNode>>(it).sanitized() }
    )

    // The record is returned as it was passed in and none of its fields are changed.
    return record
}

/**
 * Chooses the domain node by the DTO's runtime subtype. Because this when is used as a value and
 * has no else branch, the compiler requires it to cover every subtype, so adding a new DTO subtype
 * means adding a branch here. Activity, screen and series nodes recurse into their own children.
 * Episode, tab and big-tile nodes hold Identifier references to other documents instead of nested
 * nodes. Every branch converts isVisible, episodeStyle and icons in the same way.
 */
fun NcsNodeDTO.toDocument(): NcsNodes.NcsNode = when (this) {
    is NcsNodeActivityDTO -> NcsNodes.ActivityNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        title = LocalizedString(title),
        nodes = nodes.map { it.toDocument() },
    )

    is NcsNodeEpisodeDTO -> NcsNodes.EpisodeNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        episode = Identifier.NcsDocument(episode),
    )

    is NcsNodeScreenDTO -> NcsNodes.ScreenNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        brand = brand?.let { Identifier.NcsDocument(it) },
        uuid = uuid,
        title = LocalizedString(title),
        hideTitle = hideTitle,
        banner = banner?.let { Identifier.NcsAsset(it) },
        credit = credit?.let { LocalizedString(it) },
        caption = caption?.let { LocalizedString(it) },
        nodes = nodes.map { it.toDocument() },
    )

    is NcsNodeSeriesDTO -> NcsNodes.SeriesNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        title = title?.let { LocalizedString(it) },
        caption = caption?.let { LocalizedString(it) },
        banner = Identifier.NcsAsset(banner),
        bannerWidget = bannerWidget?.let(NcsNodes.NodeBannerWidget::forName),
        trainingInfo = trainingInfo?.let { LocalizedString(it) },
        credit = credit?.let { LocalizedString(it) },
        nodes = nodes.map { it.toDocument() },
    )

    is NcsNodeTabDTO -> NcsNodes.TabNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        tabs = tabs.map {
            // Each tab becomes a reference to another document plus a label and a banner asset.
            // Tabs carry no nested nodes, so a tab's content is not stored in this blob.
            NcsNodes.TabNode.TabNodeItem(
                node = Identifier.NcsDocument(it.node),
                label = LocalizedString(it.label),
                banner = Identifier.NcsAsset(it.banner)
            )
        },
    )

    is NcsBigTileDTO -> NcsNodes.BigTileNode(
        isVisible = isVisible?.toDocument(),
        episodeStyle = NcsNodes.NodeEpisodeStyle.forName(episodeStyle),
        icons = icons?.map { NcsIcon(it.title, Identifier.NcsAsset(it.artwork)) },
        ref = Identifier.NcsDocument(ref),
        label = LocalizedString(label),
        artwork = Identifier.NcsAsset(artwork),
    )
}

/**
 * Rebuilds a full document from a stored row. The hash, brand and uuid columns are ignored here
 * because the decoded header already carries its own brand and uuid. If data is null or empty, the
 * let yields null and !! throws a NullPointerException, so a row without header bytes cannot be
 * mapped. If children is null or empty, the result is an empty list. For example, a row with
 * header bytes and children = null gives a screen whose nodes list is empty.
 */
val nodesMapper: (
    uri: String,
    hash: String,
    revision: Int,
    published: Long,
    updated: Long,
    brand: String?,
    uuid: String,
    data: ByteArray?,
    children: ByteArray?,
) -> NcsNodes = { uri, _, revision, published, updated, _, _, data, children ->
    NcsNodes(
        identifier = Identifier.NcsDocument(uri),
        metadata = NcsDocument.Metadata(
            revision = revision,
            published = Instant.fromEpochMilliseconds(published),
            updated = Instant.fromEpochMilliseconds(updated)
        ),
        screen = data?.let { if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<NcsNodes.ScreenNode>(it) }!!
            .copy(
                nodes = children
                    ?.let { if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<List<NcsNodes.NcsNode>>(it) }
                    ?: emptyList()
            ),
    )
}

/**
 * Builds a list entry from the header bytes alone and never reads the child blob. The same !! rule
 * applies, so missing or empty data throws. Unlike nodesMapper, it takes brand and uuid from the
 * row's columns rather than from the decoded node. It wraps the raw brand string in an
 * Identifier.NcsDocument and leaves it null when the column is null.
 */
val nodesListMapper: (
    uri: String,
    hash: String,
    revision: Int,
    published: Long,
    updated: Long,
    brand: String?,
    uuid: String,
    data: ByteArray?,
) -> NcsNodesListItem = { uri, _, revision, published, updated, brand, uuid, data ->
    val model = data?.let { if (it.isEmpty()) null else ProtoBuf.decodeFromByteArray<NcsNodes.ScreenNode>(it) }!!
    NcsNodesListItem(
        identifier = Identifier.NcsDocument(uri),
        metadata = NcsDocument.Metadata(
            revision = revision,
            published = Instant.fromEpochMilliseconds(published),
            updated = Instant.fromEpochMilliseconds(updated)
        ),
        isVisible = model.isVisible,
        episodeStyle = model.episodeStyle,
        icons = model.icons,
        brand = brand?.let { Identifier.NcsDocument(it) },
        uuid = uuid,
        title = model.title,
        hideTitle = model.hideTitle,
        banner = model.banner,
        credit = model.credit,
        caption = model.caption
    )
}
