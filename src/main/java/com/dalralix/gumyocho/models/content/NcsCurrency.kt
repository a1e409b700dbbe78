/*
 * A currency document linked to its brand by identifier, with a localized name, an artwork asset
 * and an optional description.
 */
package com.dalralix.gumyocho.models.content

data class NcsCurrency(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    val brand: Identifier.NcsDocument,
    val name: LocalizedString,
    val artwork: Identifier.NcsAsset,
    val description: LocalizedString? = null
) : NcsDocument()
