/*
 * A brand document carrying a localized name and identifiers for its banner and icon assets.
 */
package com.dalralix.gumyocho.models.content

data class NcsBrand(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    val name: LocalizedString,
    val banner: Identifier.NcsAsset,
    val icon: Identifier.NcsAsset
) : NcsDocument()
