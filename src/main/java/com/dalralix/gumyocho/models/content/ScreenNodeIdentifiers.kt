/*
 * Wraps a screen node as a no-argument function returning identifiers collected into a new set.
 */
package com.dalralix.gumyocho.models.content

internal class ScreenNodeIdentifiers(private val screenNode: NcsNodes.ScreenNode) : () -> Set<Identifier.NcsDocument> {
    override fun invoke(): Set<Identifier.NcsDocument> =
        screenNode.getIdentifiersInPlace(screenNode, mutableSetOf())
}
