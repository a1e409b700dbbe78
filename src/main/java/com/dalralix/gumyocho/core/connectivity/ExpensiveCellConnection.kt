/*
 * A single shared network path that always reports itself as expensive.
 */
package com.dalralix.gumyocho.core.connectivity

object ExpensiveCellConnection : NetworkPath {

    override val isExpensive: Boolean = true

}
