package com.dalralix.gumyocho.models.content

/**
 * An NCS activity.
 *
 * @property color Activity color.
 * @property exercise Optional NCS activity content exercise.
 */
data class NcsActivity(

    override val identifier: Identifier.NcsDocument,

    override val metadata: NcsDocument.Metadata,

    val title: LocalizedString,

    val icon: Identifier.NcsAsset,

    val color: String,

    val exercise: Identifier.NcsDocument?
) : NcsDocument()
