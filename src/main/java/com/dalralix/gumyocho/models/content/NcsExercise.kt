/*
 * Holds one exercise document's title, artwork asset reference and body text as an NcsDocument
 * subtype.
 */
package com.dalralix.gumyocho.models.content

data class NcsExercise(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val title: String,
    val artwork: Identifier.NcsAsset,
    val body: String
) : NcsDocument()
