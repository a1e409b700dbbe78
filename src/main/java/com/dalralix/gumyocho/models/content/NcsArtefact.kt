package com.dalralix.gumyocho.models.content

/**
 * An NCS artefact.
 *
 * @property brand Brand for the artefact.
 * @property name Artefact name.
 * @property caption Caption for the artefact.
 * @property icon Artefact icon asset.
 * @property artwork Artefact NCS localized artwork asset.
 */
data class NcsArtefact(

    override val identifier: Identifier.NcsDocument,

    override val metadata: NcsDocument.Metadata,

    val brand: Identifier.NcsDocument,

    val name: LocalizedString,

    val caption: LocalizedString,

    val icon: Identifier.NcsAsset,

    val artwork: LocalizedAsset
) : NcsDocument()
