/*
 * Builds NcsExtendedAsset models from two transport shapes, one with plain strings and one with
 * localized maps. Both take the type from the schema name and fall back to Category.Unknown when
 * no category is given.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.NcsExtendedAssetsDTO
import com.dalralix.gumyocho.content.ncs.network.transport.NcsLocalizedExtendedAssetsDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsExtendedAsset

/**
 * The plain title and caption are each wrapped as a one-entry map under the "en" key, so no other
 * locale is present. A null caption stays null.
 */
fun NcsExtendedAssetsDTO.toDocument() = NcsExtendedAsset(
    type = NcsExtendedAsset.Type.forName(schema),
    category = category?.let { NcsExtendedAsset.Category.forName(it) } ?: NcsExtendedAsset.Category.Unknown,
    title = LocalizedString(mapOf("en" to title)),
    caption = caption?.let { LocalizedString(mapOf("en" to it)) },
    artwork = Identifier.NcsAsset(artwork),
    url = url,
    youtubeId = youtubeId
)

/**
 * The title and caption maps are wrapped as they are. A present category name is resolved by
 * forName, and only a null one becomes Unknown.
 */
fun NcsLocalizedExtendedAssetsDTO.toDocument() = NcsExtendedAsset(
    type = NcsExtendedAsset.Type.forName(schema),
    category = category?.let { NcsExtendedAsset.Category.forName(it) } ?: NcsExtendedAsset.Category.Unknown,
    title = LocalizedString(title),
    caption = caption?.let { LocalizedString(it) },
    artwork = Identifier.NcsAsset(artwork),
    url = url,
    youtubeId = youtubeId
)
