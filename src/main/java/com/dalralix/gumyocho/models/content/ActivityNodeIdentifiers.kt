/*
 * Wraps an activity node as a no-argument function returning identifiers, gathered into a new set
 * per call.
 */
package com.dalralix.gumyocho.models.content

internal class ActivityNodeIdentifiers(private val activityNode: NcsNodes.ActivityNode) : () -> Set<Identifier.NcsDocument> {
    override fun invoke(): Set<Identifier.NcsDocument> =
        activityNode.getIdentifiersInPlace(activityNode, mutableSetOf())
}
