/*
 * A single shared path for Wi-Fi that always reports itself as not expensive.
 */
package com.dalralix.gumyocho.core.connectivity

object WifiConnection : NetworkPath {

    override val isExpensive: Boolean = false

}
