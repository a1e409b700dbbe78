/*
 * Describes a supply as an immutable NcsDocument that carries localized names, artwork and links
 * to other documents.
 */
package com.dalralix.gumyocho.models.content

/**
 * Data-class equality and copy cover all ten fields; only currency and backgroundColor may be
 * null.
 */
data class NcsSupply(override val identifier: Identifier.NcsDocument,
                     override val metadata: NcsDocument.Metadata,
                     val brand: Identifier.NcsDocument,
                     val currency: Identifier.NcsDocument?,
                     val name: LocalizedString,
                     val caption: LocalizedString,
                     val singularName: LocalizedString,
                     val pluralName: LocalizedString,
                     val artwork: Identifier.NcsAsset,
                     val backgroundColor: String?) : NcsDocument()
