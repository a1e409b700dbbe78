/*
 * A shared path meaning there is no usable network; it is reported as not expensive.
 */
package com.dalralix.gumyocho.core.connectivity

object NoConnection : NetworkPath {

    override val isExpensive: Boolean = false
}
