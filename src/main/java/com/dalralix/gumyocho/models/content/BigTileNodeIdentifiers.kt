/*
 * Wraps a big tile node as a no-argument function returning identifiers, gathered into a new set
 * per call.
 */
package com.dalralix.gumyocho.models.content

internal class BigTileNodeIdentifiers(private val bigTileNode: NcsNodes.BigTileNode) : () -> Set<Identifier.NcsDocument> {
    override fun invoke(): Set<Identifier.NcsDocument> =
        bigTileNode.getIdentifiersInPlace(bigTileNode, mutableSetOf())
}
