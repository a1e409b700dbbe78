/*
 * Wraps a ZombiePressDocument with its identifier so it can act as a Document, taking the title
 * from the wrapped document.
 */
package com.dalralix.gumyocho.content.models

data class IdentifiedZombiePressDocument(
    override val identifier: Identifier.ZombiepressDocument,
    val document: ZombiePressDocument
) : Document {
    override val title: String
        get() = document.title
}
