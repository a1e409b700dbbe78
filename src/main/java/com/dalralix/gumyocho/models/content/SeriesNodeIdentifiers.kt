/*
 * Wraps a series node as a no-argument function returning identifiers collected into a new set.
 */
package com.dalralix.gumyocho.models.content

internal class SeriesNodeIdentifiers(private val seriesNode: NcsNodes.SeriesNode) : () -> Set<Identifier.NcsDocument> {
    override fun invoke(): Set<Identifier.NcsDocument> =
        seriesNode.getIdentifiersInPlace(seriesNode, mutableSetOf())
}
