package com.dalralix.gumyocho.core.connectivity

/**
 * A cellular connection provides internet connectivity using cellular signal transmission.
 */
data class CellConnection(
    override val isExpensive: Boolean
) : NetworkPath
