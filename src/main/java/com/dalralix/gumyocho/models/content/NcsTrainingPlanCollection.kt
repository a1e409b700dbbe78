/*
 * Models a titled, illustrated collection of training plans as an NcsDocument, with localized
 * texts, a color string, two asset references and plan strings.
 */
package com.dalralix.gumyocho.models.content

/**
 * As a data class, equality and copy cover all nine properties, including the identifier and
 * metadata it overrides from NcsDocument.
 */
data class NcsTrainingPlanCollection(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val title: LocalizedString,
    val caption: LocalizedString,
    val detailedCaption: LocalizedString,
    val associatedColor: String,
    val icon: Identifier.NcsAsset,
    val banner: Identifier.NcsAsset,
    val plans: List<String>,
): NcsDocument()
