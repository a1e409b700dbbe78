/*
 * Gives the current network path once on demand, or as an updating stream.
 */
package com.dalralix.gumyocho.core.connectivity

import kotlinx.coroutines.flow.Flow

interface NetworkPathMonitor {

    suspend fun currentNetworkPath(): NetworkPath

    val networkPath: Flow<NetworkPath>

}
