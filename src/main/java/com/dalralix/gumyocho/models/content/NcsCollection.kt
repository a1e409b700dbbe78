/*
 * A collection document with a required localized title, an optional subtitle, introduction and
 * banner, and its entries in list order.
 */
package com.dalralix.gumyocho.models.content

class NcsCollection(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val title: LocalizedString,
    val subtitle: LocalizedString?,
    val introduction: LocalizedString?,
    val banner: Identifier.NcsAsset?,
    val entries: List<CollectionEntry>
) : NcsDocument()
