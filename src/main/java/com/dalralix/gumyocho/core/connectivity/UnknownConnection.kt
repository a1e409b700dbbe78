/*
 * A path for an unrecognized transport, whose cost the caller supplies when creating it.
 */
package com.dalralix.gumyocho.core.connectivity

data class UnknownConnection(
    override val isExpensive: Boolean
) : NetworkPath
